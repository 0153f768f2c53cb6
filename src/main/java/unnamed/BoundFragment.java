package unnamed;

import moxy.MvpAppCompatFragment;
import moxy.MvpView;

/** A Moxy fragment whose presenter PresenterProvider2 binds (field presenter, provided by getPresenter()). */
public abstract class BoundFragment extends MvpAppCompatFragment implements MvpView {
    public BoundFragmentPresenter presenter;

    public abstract BoundFragmentPresenter getPresenter();
}

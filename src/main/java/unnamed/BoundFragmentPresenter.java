package unnamed;

import moxy.MvpView;

/** The presenter PresenterProvider2 binds into BoundFragment. */
public abstract class BoundFragmentPresenter extends ej5<MvpView> {
}

package unnamed;

import com.welravia.mainapp.home.view.HomeViewState;
import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/** Moxy finds HomePresenter's view state by this name (as moxy-compiler names it for Java presenters). */
public class HomePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HomeViewState();
    }
}

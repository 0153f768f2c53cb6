package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.OneExecution;

/** The directions dialog as its presenter sees it. */
public interface DirectionView extends MvpView {

    @OneExecution
    void openAddressInMaps(String address);
}

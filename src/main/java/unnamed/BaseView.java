package unnamed;

import moxy.MvpView;

/** The base of the app's Moxy screen views. */
public interface BaseView extends MvpView {
}

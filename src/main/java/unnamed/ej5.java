package unnamed;

import moxy.MvpPresenter;
import moxy.MvpView;

/** Minified name of Moxy's MvpPresenter. */
public abstract class ej5<V extends MvpView> extends MvpPresenter<V> {
}

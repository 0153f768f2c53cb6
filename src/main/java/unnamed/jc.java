package unnamed;

import moxy.MvpView;

/** Minified presenter class named by PresenterProvider (its view is gc). */
public abstract class jc extends ej5<MvpView> {
}

package unnamed;

import moxy.MvpView;

/** Minified view class named by PresenterProvider: its presenter field h, provided by y8(). */
public abstract class gc implements MvpView {
    public jc h;

    public abstract jc y8();
}

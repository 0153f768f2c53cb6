package unnamed;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Minified name of Moxy's PresenterField, as the binders call it: the constructor with the presenter
 * type, and bind/providePresenter under the names the binders override (setValue/getValue or a/e).
 */
public abstract class bm6<T> extends PresenterField<T> {

    protected bm6(String tag, dm6 type, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    public void setValue(T target, ej5 value) {
        a(target, value);
    }

    public void a(T target, ej5 value) {
        setValue(target, value);
    }

    public ej5<?> getValue(T target) {
        return e(target);
    }

    public ej5<?> e(T target) {
        return getValue(target);
    }

    @Override
    public void bind(T target, MvpPresenter presenter) {
        setValue(target, (ej5) presenter);
    }

    @Override
    public MvpPresenter<?> providePresenter(T target) {
        return getValue(target);
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Minified name of Moxy's PresenterBinder: the presenter fields of a view class, listed by
 * getProperties() or a() (whichever the binder overrides).
 */
public abstract class am6<T> extends PresenterBinder<T> {

    public List<bm6<T>> getProperties() {
        return a();
    }

    public List<bm6<T>> a() {
        return getProperties();
    }

    @Override
    public List<PresenterField<? super T>> getPresenterFields() {
        return new ArrayList<>(getProperties());
    }
}

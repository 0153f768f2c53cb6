package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import moxy.MvpPresenter;
import moxy.MvpView;

/**
 * Base of the Moxy presenters: getView() is the view state, onViewAttached() runs on every attach,
 * and the subscriptions added here end with the presenter.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected V getView() {
        return getViewState();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        onViewAttached();
    }

    protected void onViewAttached() {
    }

    /** The view state under the short name some presenters call it by. */
    protected V P() {
        return getViewState();
    }

    /** Moxy's first attach, handed on to R(), the name some presenters override. */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        R();
    }

    protected void R() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}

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

    /** The name the list presenter reads the view state by. */
    protected V P() {
        return getViewState();
    }

    /** Runs once, when the first view attaches: the list presenter binds its data here. */
    protected void R() {
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        R();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        onViewAttached();
    }

    protected void onViewAttached() {
    }

    /** Called by the view when it starts (HomePresenter subscribes its feed here). */
    public void onStart() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void addDisposables(Disposable... disposables) {
        this.disposables.addAll(disposables);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}

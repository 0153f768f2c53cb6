package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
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
    private Context receiverContext;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BasePresenter.this.onReceive(context, intent);
        }
    };

    protected V getView() {
        return getViewState();
    }

    /** The name the list presenter reads the view state by. */
    protected V P() {
        return getViewState();
    }

    /** Runs once, when the first view attaches: the list presenter binds its data here. */
    protected void R() {
        onLoad();
    }

    /** The edit presenter's name for R(). */
    protected void onLoad() {
    }

    /** The broadcasts this presenter takes (onReceive) while it lives; null for none. */
    public IntentFilter getIntentFilter() {
        return null;
    }

    public void onReceive(Context context, Intent intent) {
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        IntentFilter filter = getIntentFilter();
        if (filter != null) {
            receiverContext = ResourceUtils.getAppContext();
            ContextCompat.registerReceiver(receiverContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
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
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}

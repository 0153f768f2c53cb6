// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * The rows a query found. They are live: after a write the query runs again on the next read.
 * Async results stay empty and not loaded until their load has run on the Looper.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> loader;
    private final List<Runnable> loadListeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private volatile List<E> rows = Collections.emptyList();
    private volatile long seen = -1;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> loader, boolean async) {
        this.realm = realm;
        this.clazz = clazz;
        this.loader = loader;
        Looper looper = Looper.myLooper();
        if (!async || looper == null) {
            loaded = true;
        } else {
            new Handler(looper).post(() -> {
                loaded = true;
                for (Runnable listener : loadListeners) {
                    listener.run();
                }
            });
        }
    }

    private List<E> rows() {
        long version = RealmStore.version();
        if (loaded && seen != version) {
            rows = loader.get();
            seen = version;
        }
        return rows;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, this::rows);
    }

    /** Sorting results that have not loaded yet gives results that load after them (as Realm's do). */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return loaded ? where().sort(fieldName, sortOrder).findAll() : where().sort(fieldName, sortOrder).findAllAsync();
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) {
            RealmObject.deleteFromRealm((RealmModel) row);
        }
        return !all.isEmpty();
    }

    /**
     * Emits these results now, again when they have loaded, and after each commit that changes
     * their rows, their class or a class they link to.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create((FlowableEmitter<RealmResults<E>> source) -> {
            FlowableEmitter<RealmResults<E>> emitter = source.serialize();
            Runnable onLoad = () -> emitter.onNext(this);
            loadListeners.add(onLoad);
            RealmStore.Listener listener = RealmStore.listen(changed -> {
                if (!loaded) {
                    return;
                }
                List<E> before = rows;
                if (RealmStore.affected(clazz, changed) || !RealmStore.sameRows(before, rows())) {
                    emitter.onNext(this);
                }
            });
            emitter.setCancellable(() -> {
                loadListeners.remove(onLoad);
                RealmStore.unlisten(listener);
            });
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}

// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
// Every instance reads and writes one process-wide in-memory store (RealmStore); nothing is saved
// to disk. Instances are counted per thread as Realm does; the same instance is handed out again
// on the same thread until it has been closed as often as it was opened.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    private static final ThreadLocal<Realm> CURRENT = new ThreadLocal<>();

    private final Thread owner = Thread.currentThread();
    private int refs;
    private boolean inTransaction;

    private Realm() {
    }

    /** Work done in a write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        /** Called on the caller's thread once an async transaction has been committed. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Called on the caller's thread when an async transaction failed and was cancelled. */
        interface OnError {
            void onError(Throwable error);
        }
    }

    public static Realm getDefaultInstance() {
        Realm realm = CURRENT.get();
        if (realm == null) {
            realm = new Realm();
            CURRENT.set(realm);
        }
        realm.refs++;
        return realm;
    }

    @Override
    public void close() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (refs > 0 && --refs == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            if (CURRENT.get() == this) {
                CURRENT.remove();
            }
        }
    }

    public boolean isClosed() {
        return refs == 0;
    }

    void checkIfValid() {
        if (refs == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---- transactions -------------------------------------------------------------------------

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        RealmStore.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        RealmStore.commit();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        RealmStore.cancel();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Runs the transaction and commits it; a throw cancels it (rolls back) and is passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction later on this thread's Looper (at once where the thread has none) in an
     * instance of its own, then calls onSuccess or onError.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkIfValid();
        RealmAsyncTask handle = new RealmAsyncTask();
        Runnable task = () -> {
            if (handle.cancelled) {
                return;
            }
            Realm background = new Realm();
            background.refs = 1;
            Throwable failure = null;
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                background.close();
            }
            // As Realm does, the callbacks come even when the caller's instance was closed meanwhile
            // (the new data cannot be behind it).
            if (failure == null && onSuccess != null) {
                onSuccess.onSuccess();
            } else if (failure != null && onError != null) {
                onError.onError(failure);
            } else if (failure != null) {
                throw new IllegalStateException("Async transaction failed", failure);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper == null) {
            task.run();
        } else {
            new Handler(looper).post(task);
        }
        return handle;
    }

    // ---- reads and writes ---------------------------------------------------------------------

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    public void insert(RealmModel object) {
        copy(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        copy(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, true);
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E object : objects) {
            out.add(copy(object, true));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        checkInTransaction();
        return (E) RealmStore.copyIn(object, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (object == null || RealmStore.state(object) != RealmStore.MANAGED) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) RealmStore.copyOut(object, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        for (Object row : RealmStore.rows(clazz)) {
            RealmStore.delete(row);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        for (Class<?> clazz : RealmStore.classes()) {
            for (Object row : RealmStore.rows(clazz)) {
                RealmStore.delete(row);
            }
        }
    }
}

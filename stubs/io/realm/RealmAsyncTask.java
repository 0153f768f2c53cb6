// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

/** Handle of an asynchronous transaction (Realm.executeTransactionAsync). */
public final class RealmAsyncTask {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

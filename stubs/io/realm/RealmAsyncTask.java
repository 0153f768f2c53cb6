// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

/** Handle of an asynchronous transaction (Realm.executeTransactionAsync). */
public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}

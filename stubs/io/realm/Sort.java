// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

/** Sort order of RealmQuery.sort and RealmResults.sort. */
public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    Sort(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}

// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

/** Case sensitivity of string conditions in RealmQuery. */
public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}

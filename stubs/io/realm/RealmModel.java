// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

/** Marker interface of Realm model classes. */
public interface RealmModel {
}

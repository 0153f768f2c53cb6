package unnamed;

import io.realm.RealmObject;

/** A channel a beta notification option can be sent through (a Realm row of its option). */
public class NotificationChannel extends RealmObject {

    private String name;

    public NotificationChannel() {
    }

    public NotificationChannel(String name) {
        this.name = name;
    }
}

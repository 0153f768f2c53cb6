package unnamed;

import io.realm.RealmObject;

/** A string stored as a Realm row (lists of strings are lists of these). */
public class RealmString extends RealmObject {
    private String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

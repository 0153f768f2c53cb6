package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The contact of the old preferences model: email address, sms and voice numbers. */
public class ContactRealm extends RealmObject {

    @PrimaryKey
    private String localId;
    private String email;
    private String sms;
    private String voice;

    public ContactRealm() {
        this(null, null, null, null, 1, null);
    }

    /** Bit 0 of defaults set: a new localId. */
    public ContactRealm(String localId, String email, String sms, String voice, int defaults, DefaultConstructorMarker marker) {
        this.localId = (defaults & 1) != 0 ? UUID.randomUUID().toString() : localId;
        this.email = email;
        this.sms = sms;
        this.voice = voice;
    }

    public String getEmail() { return email; }
    public String getSms() { return sms; }
    public String getVoice() { return voice; }
}

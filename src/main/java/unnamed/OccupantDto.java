/*
 * Holds one person of the occupancy, or one phone of the beta user, as an immutable value, so the
 * profile screen can edit both in the same list. Both conversion constructors pass through the
 * main one, which guarantees a local id. A type id, when present, is wrapped in an
 * OccupantTypeRef, and a null type id gives a null typeRef.
 */
package unnamed;

import java.util.UUID;

/** A person of the occupancy (or a phone of the user, which the profile screen edits alike). */
public final class OccupantDto {
    private final String localId;
    private final String remoteId;
    private final String remoteUserId;
    private final String phoneNumber;
    private final String email;
    private final String relationship;
    private final OccupantTypeRef typeRef;

    public OccupantDto(String localId, String remoteId, String remoteUserId, String phoneNumber, String email, String relationship,
            OccupantTypeRef typeRef) {
        // A null local id is replaced by a fresh UUID, so every value has a key, even a person not
        // yet stored on the device.
        this.localId = localId != null ? localId : UUID.randomUUID().toString();
        this.remoteId = remoteId;
        this.remoteUserId = remoteUserId;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.relationship = relationship;
        this.typeRef = typeRef;
    }

    public OccupantDto(LocalOccupantPerson person) {
        this(person.getLocalId(), person.getRemoteId(), person.getRemoteUserId(), person.getPhoneNumber(), person.getEmail(),
                person.getRelationship(), person.getTypeId() != null ? new OccupantTypeRef(person.getTypeId()) : null);
    }

    /** A phone of the user in the same shape: its label in email, its type in relationship. */
    public OccupantDto(LocalUserPhone phone) {
        // remoteUserId is always null for a phone, and the phone's number fills phoneNumber.
        this(phone.getLocalId(), phone.getRemoteId(), null, phone.getNumber(), phone.getLabel(), phone.getType(),
                phone.getTypeId() != null ? new OccupantTypeRef(phone.getTypeId()) : null);
    }

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getRemoteUserId() { return remoteUserId; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getEmail() { return email; }
    public String getRelationship() { return relationship; }
    public OccupantTypeRef getTypeRef() { return typeRef; }
}

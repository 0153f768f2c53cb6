package unnamed;

import io.realm.RealmList;

/** The amenity a reservation of the second API names, with its pictures, documents and time slots. */
public class Amenity extends AmenityEntity {
    private MediaLink imageLink;
    private MediaLink iconLink;
    private RealmList<Document> documents = new RealmList<>();
    private RealmList<AmenitySlot> slots = new RealmList<>();
    private boolean active = true;

    public MediaLink getImageLink() {
        return imageLink;
    }

    public MediaLink getIconLink() {
        return iconLink;
    }

    public RealmList<Document> getDocuments() {
        return documents;
    }

    public RealmList<AmenitySlot> getSlots() {
        return slots;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

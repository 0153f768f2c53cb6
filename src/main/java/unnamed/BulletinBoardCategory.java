/*
 * An immutable bulletin board category for the screens. It is built in one of three ways: with
 * every field, with Kotlin-style default arguments chosen by a bit mask, or from a stored
 * CategoryEntity. The type is named both by typeId and by typeLocalId. The Companion holds no
 * members.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A bulletin board category as the screens show it; typeLocalId names its category type. */
public final class BulletinBoardCategory {
    public static final Companion Companion = new Companion();

    private final String localId;
    private final String remoteId;
    private final String name;
    private final String description;
    private final String typeId;
    private final String typeLocalId;
    private final String iconUrl;
    private final String color;
    private final Integer sortOrder;
    private final boolean isCreated;
    private final boolean isUpdated;

    public BulletinBoardCategory(String localId, String remoteId, String name, String description, String typeId, String typeLocalId,
                                 String iconUrl, String color, Integer sortOrder, boolean isCreated, boolean isUpdated) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.name = name;
        this.description = description;
        this.typeId = typeId;
        this.typeLocalId = typeLocalId;
        this.iconUrl = iconUrl;
        this.color = color;
        this.sortOrder = sortOrder;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
    }

    /** Kotlin default-argument constructor: each set bit of mask (bit i = parameter i) takes null / false. */
    public BulletinBoardCategory(String localId, String remoteId, String name, String description, String typeId, String typeLocalId,
                                 String iconUrl, String color, Integer sortOrder, boolean isCreated, boolean isUpdated,
                                 int mask, DefaultConstructorMarker marker) {
        // Unlike BlReservation's mask constructor, no key is generated here: bit 0 gives a null
        // localId. For example, mask 1536 (512 + 1024) forces isCreated and isUpdated to false and
        // keeps every other argument as passed.
        this((mask & 1) != 0 ? null : localId, (mask & 2) != 0 ? null : remoteId, (mask & 4) != 0 ? null : name,
                (mask & 8) != 0 ? null : description, (mask & 16) != 0 ? null : typeId, (mask & 32) != 0 ? null : typeLocalId,
                (mask & 64) != 0 ? null : iconUrl, (mask & 128) != 0 ? null : color, (mask & 256) != 0 ? null : sortOrder,
                (mask & 512) == 0 && isCreated, (mask & 1024) == 0 && isUpdated);
    }

    public BulletinBoardCategory(CategoryEntity entity) {
        // The entity supplies no icon, color or sort order, so those stay null. isCreated is
        // always false here whatever the entity holds, while isUpdated is copied from it.
        this(entity.getLocalId(), entity.getRemoteId(), entity.getName(), entity.getDescription(), entity.getTypeId(), entity.getTypeLocalId(),
                null, null, null, false, entity.isUpdated());
    }

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getTypeId() { return typeId; }
    public String getTypeLocalId() { return typeLocalId; }
    public String getIconUrl() { return iconUrl; }
    public String getColor() { return color; }
    public Integer getSortOrder() { return sortOrder; }
    public boolean isCreated() { return isCreated; }
    public boolean isUpdated() { return isUpdated; }

    /**
     * The private constructor allows only the one shared instance, held by the Companion field;
     * the class declares nothing else.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

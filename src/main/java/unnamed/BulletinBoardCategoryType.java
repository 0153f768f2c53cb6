package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A bulletin board category type with its categories, as the dashboard and the screens use it. */
public final class BulletinBoardCategoryType {
    private final String localId;
    private final int sortOrder;
    private final String remoteId;
    private final String name;
    private final boolean isMarketplace;
    private final String description;
    private final boolean canPost;
    private List<BulletinBoardCategory> categories;

    public BulletinBoardCategoryType(String localId, int sortOrder, String remoteId, String name, boolean isMarketplace,
                                     String description, boolean canPost, List<BulletinBoardCategory> categories) {
        this.localId = localId;
        this.sortOrder = sortOrder;
        this.remoteId = remoteId;
        this.name = name;
        this.isMarketplace = isMarketplace;
        this.description = description;
        this.canPost = canPost;
        this.categories = categories;
    }

    /** Kotlin default-argument constructor: each set bit of mask (bit i = parameter i) takes 0 / null / false / an empty list. */
    public BulletinBoardCategoryType(String localId, int sortOrder, String remoteId, String name, boolean isMarketplace,
                                     String description, boolean canPost, List<BulletinBoardCategory> categories,
                                     int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : localId, (mask & 2) != 0 ? 0 : sortOrder, (mask & 4) != 0 ? null : remoteId,
                (mask & 8) != 0 ? null : name, (mask & 16) == 0 && isMarketplace, (mask & 32) != 0 ? null : description,
                (mask & 64) == 0 && canPost, (mask & 128) != 0 ? new ArrayList<>() : categories);
    }

    public BulletinBoardCategoryType(CategoryTypeEntity entity) {
        this(entity.getLocalId(), entity.getSortOrder(), entity.getRemoteId(), entity.getName(), entity.isMarketplace(),
                entity.getDescription(), entity.getCanPost(), new ArrayList<>());
    }

    public String getLocalId() { return localId; }
    public int getSortOrder() { return sortOrder; }
    public String getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public boolean isMarketplace() { return isMarketplace; }
    public String getDescription() { return description; }
    public boolean canPost() { return canPost; }
    public List<BulletinBoardCategory> getCategories() { return categories; }
    public void setCategories(List<BulletinBoardCategory> categories) { this.categories = categories; }
}

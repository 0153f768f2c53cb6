package unnamed;

/** A maintenance request category as the server lists it; a child names its parent's id. */
public final class CategoryDto {
    private String id;
    private String name;
    private String displayName;
    private String description;
    private String parentId;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public String getDescription() { return description; }
    public String getParentId() { return parentId; }
}

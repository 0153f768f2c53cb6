package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** One phone of the user as the users service sends and takes it. */
public final class UserPhoneDto {
    private final String id;
    private final Integer typeId;
    private final String label;
    private final String number;
    private final String extension;
    private final String type;
    private final boolean isPrimary;

    public UserPhoneDto(String id, Integer typeId, String label, String number, String extension, String type, boolean isPrimary) {
        this.id = id;
        this.typeId = typeId;
        this.label = label;
        this.number = number;
        this.extension = extension;
        this.type = type;
        this.isPrimary = isPrimary;
    }

    /**
     * Kotlin default-arguments form the callers use (11 parameters): parameters 2, 3, 10 and 11
     * are the server's own bookkeeping, which the app leaves to their defaults and never sends.
     */
    public UserPhoneDto(String id, Object unused2, Object unused3, Integer typeId, String label, String number, String extension,
            String type, boolean isPrimary, Object unused10, Object unused11, int mask, DefaultConstructorMarker marker) {
        this(id, typeId, label, number, extension, type, isPrimary);
    }

    public String getId() { return id; }
    public Integer getTypeId() { return typeId; }
    public String getLabel() { return label; }
    public String getNumber() { return number; }
    public String getExtension() { return extension; }
    public String getType() { return type; }
    public boolean isPrimary() { return isPrimary; }
}

package unnamed;

/** A provider's service-request form as the screens show it. */
public class ServiceRequestForm {
    private final String localId;
    private String name;
    private String description;
    private String providerName;

    public ServiceRequestForm(ServiceRequestFormEntity entity) {
        this(entity.getLocalId());
        this.name = entity.getName();
        this.description = entity.getDescription();
        this.providerName = entity.getProvider() != null ? entity.getProvider().getName() : null;
    }

    /** Kotlin's defaults constructor as the store calls it: every field after the id is left empty. */
    public ServiceRequestForm(String localId, Object... defaults) {
        this.localId = localId;
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProviderName() {
        return providerName;
    }
}

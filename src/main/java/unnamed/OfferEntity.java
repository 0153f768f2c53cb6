package unnamed;

import java.util.Date;

/**
 * An offer of a provider, as stored in Realm. distance is set on sync from the building's
 * position (null without one); offers past expirationDate are not shown.
 */
public class OfferEntity extends SyncedEntity {
    private String title;
    private String description;
    private String categoryId;
    private ServiceCategoryEntity offerCategory;
    private ProviderEntity provider;
    private BusinessLocationEntity location;
    private Date startDate;
    private Date expirationDate;
    private Float distance;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ServiceCategoryEntity getOfferCategory() {
        return offerCategory;
    }

    public ProviderEntity getProvider() {
        return provider;
    }

    public BusinessLocationEntity getLocation() {
        return location;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}

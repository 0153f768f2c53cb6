/*
 * Flattens a stored OfferEntity into a plain object for the screens. The category and the provider
 * are reduced to their names, and the location is wrapped in a BusinessLocation. Each of these is
 * null when the entity lacks it, and no field changes after construction.
 */
package unnamed;

import java.util.Date;

/** An offer as the screens show it; distance is in the units the store's sync gave it. */
public class Offer {
    private String localId;
    private String title;
    private String description;
    private String categoryName;
    private String providerName;
    private BusinessLocation location;
    private Date startDate;
    private Date expirationDate;
    /**
     * Boxed so it can be null, as it is when the entity carries no distance.
     */
    private Float distance;

    public Offer(OfferEntity entity) {
        this.localId = entity.getLocalId();
        this.title = entity.getTitle();
        this.description = entity.getDescription();
        // A missing category or provider yields a null name instead of failing, so getCategoryName
        // and getProviderName may return null.
        this.categoryName = entity.getOfferCategory() != null ? entity.getOfferCategory().getName() : null;
        this.providerName = entity.getProvider() != null ? entity.getProvider().getName() : null;
        this.location = entity.getLocation() != null ? new BusinessLocation(entity.getLocation()) : null;
        this.startDate = entity.getStartDate();
        this.expirationDate = entity.getExpirationDate();
        this.distance = entity.getDistance();
    }

    /** Kotlin's defaults constructor as the store calls it for a missing row: every field empty. */
    public Offer(Object... defaults) {
    }

    public String getLocalId() {
        return localId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProviderName() {
        return providerName;
    }

    public BusinessLocation getLocation() {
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
}

package unnamed;

/** How the offers list is sorted: nearest first, newest first, or by category name. */
public enum OffersSortOrder {
    DISTANCE,
    MOST_RECENT,
    CATEGORY
}

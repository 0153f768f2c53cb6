package unnamed;

/**
 * The item the legacy bottom bar shows second, as the dashboard presenter picks it; the bar itself
 * (HomeActivity.setMenuItems) takes the NavigationItem of the same name.
 */
public enum NavigationCategory {
    LIFESTYLE, REPAIR_REQUESTS, INSTRUCTIONS, AMENITIES;

    public NavigationItem toNavigationItem() {
        return NavigationItem.valueOf(name());
    }
}

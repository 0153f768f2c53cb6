package unnamed;

/** The top bar's More item: it has no action of its own; the bar opens the module items (NewNavigationBar). */
public final class MoreNavItem extends NavItem {
    public MoreNavItem(boolean selected) {
        super(selected, null);
    }
}

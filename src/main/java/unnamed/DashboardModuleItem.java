package unnamed;

/** A dashboard module row: the module and its badge count. */
public final class DashboardModuleItem implements ListItem {
    private final DashboardModule module;
    private final int badgeCount;

    public DashboardModuleItem(DashboardModule module, int badgeCount) {
        this.module = module;
        this.badgeCount = badgeCount;
    }

    public DashboardModule getModule() {
        return module;
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}

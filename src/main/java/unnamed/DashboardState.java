/*
 * Immutable snapshot of the dashboard's navigation. copy builds a new state from all five values,
 * and copy$default chooses field by field between the arguments and the current state using the
 * mask.
 */
package unnamed;

import java.util.List;

/** What the dashboard's new (config-driven) bars show: bottom and top items, create menu, module list. */
public final class DashboardState {
    private final List<NavItem> bottomItems;
    private final List<NavItem> topItems;
    private final List<CreateMenuItem> createMenuItems;
    private final List<ModuleNavItem> moduleItems;
    private final boolean createMenuEnabled;

    /**
     * Stores the list references as given, with no defensive copy or null check.
     */
    public DashboardState(List<NavItem> bottomItems, List<NavItem> topItems, List<CreateMenuItem> createMenuItems,
                          List<ModuleNavItem> moduleItems, boolean createMenuEnabled) {
        this.bottomItems = bottomItems;
        this.topItems = topItems;
        this.createMenuItems = createMenuItems;
        this.moduleItems = moduleItems;
        this.createMenuEnabled = createMenuEnabled;
    }

    public List<NavItem> getBottomItems() {
        return bottomItems;
    }

    public List<NavItem> getTopItems() {
        return topItems;
    }

    public List<CreateMenuItem> getCreateMenuItems() {
        return createMenuItems;
    }

    public List<ModuleNavItem> getModuleItems() {
        return moduleItems;
    }

    public boolean isCreateMenuEnabled() {
        return createMenuEnabled;
    }

    /**
     * Returns a new state holding these references; the lists themselves are shared, not copied.
     */
    public DashboardState copy(List<NavItem> bottomItems, List<NavItem> topItems, List<CreateMenuItem> createMenuItems,
                               List<ModuleNavItem> moduleItems, boolean createMenuEnabled) {
        return new DashboardState(bottomItems, topItems, createMenuItems, moduleItems, createMenuEnabled);
    }

    /** Each set mask bit (1 bottom, 2 top, 4 create menu, 8 modules, 16 enabled) keeps this state's value. */
    public static DashboardState copy$default(DashboardState state, List<NavItem> bottomItems, List<NavItem> topItems,
                                              List<CreateMenuItem> createMenuItems, List<ModuleNavItem> moduleItems,
                                              boolean createMenuEnabled, int mask, Object marker) {
        // Example: mask 24 (8 | 16) keeps this state's moduleItems and createMenuEnabled and takes
        // bottomItems, topItems and createMenuItems from the arguments. Mask 0 uses every
        // argument, and mask 31 reproduces this state.
        return state.copy((mask & 1) != 0 ? state.bottomItems : bottomItems, (mask & 2) != 0 ? state.topItems : topItems,
                (mask & 4) != 0 ? state.createMenuItems : createMenuItems, (mask & 8) != 0 ? state.moduleItems : moduleItems,
                (mask & 16) != 0 ? state.createMenuEnabled : createMenuEnabled);
    }
}

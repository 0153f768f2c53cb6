/*
 * Defines the nav item for repair requests as a NavItem with a selected flag and a click action.
 * copy$default builds a new item, with selectedOr and actionOr choosing each value from the
 * argument, the item and the mask.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RepairRequestsNavItem extends NavItem {
    public RepairRequestsNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    public static RepairRequestsNavItem copy$default(RepairRequestsNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new RepairRequestsNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

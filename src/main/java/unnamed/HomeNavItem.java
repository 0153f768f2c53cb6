/*
 * A NavItem subtype adding no state; copy$default makes a new instance from what selectedOr and
 * actionOr choose among the arguments, the item and mask.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeNavItem extends NavItem {
    public HomeNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    public static HomeNavItem copy$default(HomeNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new HomeNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

/*
 * A NavItem subtype with no state of its own; copy$default builds a new instance from what
 * selectedOr and actionOr pick out of the arguments, the item and mask.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FrontDeskNavItem extends NavItem {
    public FrontDeskNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    public static FrontDeskNavItem copy$default(FrontDeskNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new FrontDeskNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

/*
 * A NavItem subtype for the amenities entry.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AmenitiesNavItem extends NavItem {
    public AmenitiesNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    /**
     * Makes a new item whose selected flag and action come from NavItem's selectedOr and actionOr,
     * given the passed values, the source item and the mask.
     */
    public static AmenitiesNavItem copy$default(AmenitiesNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new AmenitiesNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

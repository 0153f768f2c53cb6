/*
 * A navigation item for the bulletin board. copy$default builds a new item, passing the item and
 * mask to selectedOr and actionOr to choose each value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BulletinBoardNavItem extends NavItem {
    public BulletinBoardNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    public static BulletinBoardNavItem copy$default(BulletinBoardNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new BulletinBoardNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

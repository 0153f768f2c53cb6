/*
 * Contacts entry of the navigation bar. copy$default builds a new item from the given selected
 * flag and action, and hands the mask and the current item to NavItem's selectedOr and actionOr to
 * pick each value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactsNavItem extends NavItem {
    public ContactsNavItem(boolean selected, Function0<Unit> action) {
        super(selected, action);
    }

    public static ContactsNavItem copy$default(ContactsNavItem item, boolean selected, Function0<Unit> action, int mask, Object marker) {
        return new ContactsNavItem(selectedOr(selected, item, mask), actionOr(action, item, mask));
    }
}

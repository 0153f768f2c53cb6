package unnamed;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An item of the dashboard's bars. The bar items that open a screen (Home, Bulletin board, Repair
 * requests, Front desk, Amenities, Contacts) are data classes of (selected, action): equal when both
 * are, and copied with another selection by copy$default (mask 2 keeps the action).
 */
public abstract class NavItem {
    private final boolean selected;
    private final Function0<Unit> action;

    protected NavItem(boolean selected, Function0<Unit> action) {
        this.selected = selected;
        this.action = action;
    }

    public boolean isSelected() {
        return selected;
    }

    public Function0<Unit> getAction() {
        return action;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((NavItem) other).selected == selected
                && Objects.equals(((NavItem) other).action, action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), selected, action);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(isSelected=" + selected + ")";
    }

    static boolean selectedOr(boolean selected, NavItem item, int mask) {
        return (mask & 1) != 0 ? item.selected : selected;
    }

    static Function0<Unit> actionOr(Function0<Unit> action, NavItem item, int mask) {
        return (mask & 2) != 0 ? item.action : action;
    }
}

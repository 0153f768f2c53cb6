package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** One button of the dashboard's create menu: icon, title and what a tap does. */
public final class CreateMenuItem {
    private final int iconRes;
    private final int titleRes;
    private final Function0<Unit> action;

    public CreateMenuItem(int iconRes, int titleRes, Function0<Unit> action) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Function0<Unit> getAction() {
        return action;
    }
}

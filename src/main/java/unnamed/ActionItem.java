/*
 * A list row holding an icon resource, a title and the callback to run on tap.
 * AccessControlFragment shows its title and invokes onClick when the row is tapped.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A tappable row with an icon and a title. */
public final class ActionItem implements ListItem {
    private final int iconRes;
    private final String title;
    private final Function0<Unit> onClick;

    public ActionItem(int iconRes, String title, Function0<Unit> onClick) {
        this.iconRes = iconRes;
        this.title = title;
        this.onClick = onClick;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public Function0<Unit> getOnClick() {
        return onClick;
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** ViewGroup.inflate(layoutRes, attachToRoot = false): a layout inflated for this parent. */
public class ViewExtensions {

    public static View inflate(ViewGroup parent, int layoutRes, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, attachToRoot);
    }

    /** Bit 2 of mask: attachToRoot takes its default, false. */
    public static View inflate$default(ViewGroup parent, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        return inflate(parent, layoutRes, (mask & 2) == 0 && attachToRoot);
    }

    public static View inflate(ViewGroup parent, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        return inflate$default(parent, layoutRes, attachToRoot, mask, marker);
    }
}

/*
 * Exposes two snapshot states through Settings. The level is held in a static MutableState, so a
 * write through any instance is seen by every instance. Each instance also has its own visibility
 * flag, which starts false. Both states use structural equality, so setting an equal value does
 * not count as a change.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;

public final class ObservableSettings implements Settings {
    public static final Companion Companion = new Companion(null);

    // Shared by all instances
    private static final MutableState<oi6> sharedLevelState = SnapshotStateKt.mutableStateOf(oi6.a(qh6.a()), SnapshotStateKt.structuralEqualityPolicy());

    private final MutableState<Boolean> visibleState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    public void setSharedLevel(int level) {
        sharedLevelState.setValue(oi6.a(level));
    }

    public void setVisible(boolean visible) {
        visibleState.setValue(visible);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

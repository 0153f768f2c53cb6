package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ObservableSettings implements Settings {
    public static final Companion Companion = new Companion(null);

    // Shared by all instances
    private static final hi5<oi6> sharedLevelState = ag8.j(oi6.a(qh6.a()), null, 2, null);

    private final hi5<Boolean> visibleState = ag8.j(Boolean.FALSE, null, 2, null);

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

package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A module of the dashboard's module list with its click action. */
public final class ModuleNavItem {
    private final MobileModule module;
    private final Function0<Unit> action;

    public ModuleNavItem(MobileModule module, Function0<Unit> action) {
        this.module = module;
        this.action = action;
    }

    public MobileModule getModule() {
        return module;
    }

    public Function0<Unit> getAction() {
        return action;
    }
}

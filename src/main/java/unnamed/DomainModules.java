/*
 * Holds one Koin Module, built once at class load from ModuleDefinition's registrations.
 */
package unnamed;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public final class DomainModules {
    private static final Module module = ModuleDSLKt.module(false, ModuleDefinition.INSTANCE);

    public static final Module getModule() {
        return module;
    }
}

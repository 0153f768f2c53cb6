/*
 * Predicate used by findByRemoteId that passes an entity only when the async lookup finished and
 * found a row, since a missing row stays invalid.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class LoadedValidFilter extends zl4<Boolean> implements Function1<ModuleEntity, Boolean> {
    public static final LoadedValidFilter INSTANCE = new LoadedValidFilter();

    LoadedValidFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(ModuleEntity it) {
        c34.g(it, "it");
        return it.isLoaded() && it.isValid();
    }
}

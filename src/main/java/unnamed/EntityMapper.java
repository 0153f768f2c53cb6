/*
 * Shared function used by findByRemoteId to turn each loaded, valid ModuleEntity into a new
 * ModuleModel built from it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class EntityMapper extends zl4<ModuleModel> implements Function1<ModuleEntity, ModuleModel> {
    public static final EntityMapper INSTANCE = new EntityMapper();

    EntityMapper() {
        super(1);
    }

    @Override
    public final ModuleModel invoke(ModuleEntity it) {
        c34.g(it, "it");
        return new ModuleModel(it);
    }
}

/*
 * Shared function used by ListLoadedFlatMapper to build one new ModuleModel from each ModuleEntity
 * in a query result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class ListEntityMapper extends zl4<ModuleModel> implements Function1<ModuleEntity, ModuleModel> {
    public static final ListEntityMapper INSTANCE = new ListEntityMapper();

    ListEntityMapper() {
        super(1);
    }

    @Override
    public final ModuleModel invoke(ModuleEntity it) {
        c34.g(it, "it");
        return new ModuleModel(it);
    }
}

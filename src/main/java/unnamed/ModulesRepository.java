package unnamed;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The building's modules under the name the dashboard presenter calls: the module store
 * (RemoteEntityQueries, all modules except the given ids), each as a MobileModule.
 */
public final class ModulesRepository {
    public static final ModulesRepository INSTANCE = new ModulesRepository();

    private ModulesRepository() {
    }

    public Flowable<List<MobileModule>> observeModules(String... skipModuleIds) {
        return RemoteEntityQueries.INSTANCE.liveEntitiesExcept(skipModuleIds).map(MobileModule::of);
    }

    /** Bit 1 of mask: no ids skipped. */
    public static Flowable<List<MobileModule>> observeModules$default(ModulesRepository repository, String[] skipModuleIds, int mask, Object marker) {
        return repository.observeModules((mask & 1) != 0 ? new String[0] : skipModuleIds);
    }

    /** The module store's own rows (bit 1 of mask: no ids skipped), as the access screen reads them. */
    public static Flowable<List<ModuleModel>> observeModulesWithDefaults(ModulesRepository repository, String[] skipModuleIds, int mask, Object marker) {
        return RemoteEntityQueries.INSTANCE.liveEntitiesExcept((mask & 1) != 0 ? new String[0] : skipModuleIds);
    }
}

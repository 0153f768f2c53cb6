package unnamed;

/** One of the building's modules as a list item: its module id and name. */
public final class ModuleListItem {
    private final String moduleId;
    private final String name;

    public ModuleListItem(ModuleModel module) {
        this.moduleId = module.getRemoteId() != null ? module.getRemoteId().toString() : null;
        this.name = module.getName();
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }
}

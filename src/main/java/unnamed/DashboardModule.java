package unnamed;

/** A module tile of the home dashboard. */
public class DashboardModule {

    /** The module kinds a dashboard tile or web screen stands for, by the building's module id. */
    public enum Type {
        AMENITY_RESERVATIONS(ModuleModel.ModuleType.AMENITY_RESERVATIONS),
        DEV_AMENITY_RESERVATIONS(ModuleModel.ModuleType.DEV_AMENITY_RESERVATIONS);

        private final ModuleModel.ModuleType moduleType;

        Type(ModuleModel.ModuleType moduleType) {
            this.moduleType = moduleType;
        }

        public int getId() {
            return moduleType.getId();
        }
    }
}

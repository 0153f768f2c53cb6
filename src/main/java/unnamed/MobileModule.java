package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A building module as the dashboard presenter holds it: the stored ModuleModel under the name the
 * presenter and its view use (remote id, name; the view opens the model itself).
 */
public final class MobileModule {
    private final ModuleModel model;

    public MobileModule(ModuleModel model) {
        this.model = model;
    }

    public ModuleModel getModel() {
        return model;
    }

    public Integer getRemoteId() {
        return model.getRemoteId();
    }

    public String getName() {
        return model.getName();
    }

    static List<MobileModule> of(List<ModuleModel> models) {
        List<MobileModule> modules = new ArrayList<>(models.size());
        for (ModuleModel model : models) {
            modules.add(new MobileModule(model));
        }
        return modules;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MobileModule && ((MobileModule) other).model.equals(model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}

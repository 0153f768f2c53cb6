/*
 * Builds a fresh, unsaved instruction for the chosen type when no instruction id is given. It
 * first sets the presenter's photo-edit permission from the type. It then fills in a random UUID
 * as the id, the profile's email, name and building id, and the current time. The expiration is
 * null for a type whose expiration is optional and not required; otherwise it is computed from
 * today through the presenter.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

final class NewInstructionFactory extends zl4<FrontDeskInstruction> implements Function1<FrontDeskInstructionType, FrontDeskInstruction> {
    final FrontDeskInstructionEditPresenter presenter;

    NewInstructionFactory(FrontDeskInstructionEditPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final FrontDeskInstruction invoke(FrontDeskInstructionType type) {
        FrontDeskInstructionEditPresenter.access$updatePhotoEditable(presenter, type);
        BuildingClock clock = BuildingClock.INSTANCE;
        // now comes from a Calendar in the building time zone, and today comes from the building
        // clock; they go into separate constructor slots.
        Date now = Calendar.getInstance(clock.getTimeZone()).getTime();
        Date today = clock.now().getTime();

        Date expiration = !type.isExpirationRequired() && type.isExpirationOptional()
                ? null
                : FrontDeskInstructionEditPresenter.access$computeExpiration(presenter, today, type);
        String id = UUID.randomUUID().toString();
        // The profile is read once for each of name, email and building. Any of these values is
        // null when there is no profile.
        UserProfile profile = FrontDeskInstructionEditPresenter.access$getUserProfileRepository$p(presenter).getUserProfile();
        String profileName = profile != null ? profile.getName() : null;
        profile = FrontDeskInstructionEditPresenter.access$getUserProfileRepository$p(presenter).getUserProfile();
        String email = profile != null ? profile.getEmail() : null;
        profile = FrontDeskInstructionEditPresenter.access$getUserProfileRepository$p(presenter).getUserProfile();
        Building location = profile != null ? profile.getBuilding() : null;
        String locationId = location != null ? location.getId() : null;
        // The arguments fill FrontDeskInstruction's positional constructor slots, so reordering
        // them would store values in the wrong fields.
        return new FrontDeskInstruction(false, null, id, now, email, profileName, expiration, locationId, null, null, today, null, type, null, null, 27395, null);
    }
}

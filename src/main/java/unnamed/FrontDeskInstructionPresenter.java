/*
 * Drives the front-desk instructions screen through the object returned by P(). When R() runs, it
 * subscribes to the beta flag and, for each flag value, to the combined instruction and
 * instruction-type streams. It then calls showEmptyState or showInstructions,
 * setAddInstructionAvailable and updateInstructionsCount on the main thread, and forwards
 * network-state changes alongside. Deletion takes two calls: selectInstruction stores the item and
 * asks for confirmation, and deleteSelectedInstruction stamps a deleted date and saves it with the
 * last beta value seen. The remaining methods turn user actions into navigation, gated by the
 * occupant's access level.
 */
package unnamed;

import android.view.View;

import com.welravia.elle.R;
import com.welravia.mainapp.core.model.Photo;
import com.welravia.mainapp.core.view.adapters.ImageViewerItem;
import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionDocument;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypesRepository;

import java.util.List;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.CollectionsKt;

public final class FrontDeskInstructionPresenter extends BasePresenter<FrontDeskInstructionsView> {

    private final FrontDeskInstructionRepository instructionsRepository;
    private final FrontDeskInstructionTypesRepository instructionTypesRepository;
    private final UserProfileRepository userProfileRepository;
    private final BetaRepository betaRepository;

    /**
     * Set by selectInstruction and cleared by clearSelectedInstruction and after each delete
     * attempt; null means there is nothing to delete.
     */
    private FrontDeskInstruction selectedInstruction;
    /**
     * Last beta flag value seen by the subscription in bindInstructionData; it is false until the
     * first emission, so an earlier delete saves with false.
     */
    private boolean betaEnabled;

    public FrontDeskInstructionPresenter(
            FrontDeskInstructionRepository frontDeskInstructionsRepository,
            FrontDeskInstructionTypesRepository frontDeskInstructionTypesRepository,
            UserProfileRepository userProfileRepository,
            BetaRepository betaRepository
    ) {
        c34.g(frontDeskInstructionsRepository, "frontDeskInstructionsRepository");
        c34.g(frontDeskInstructionTypesRepository, "frontDeskInstructionTypesRepository");
        c34.g(userProfileRepository, "userProfileRepository");
        c34.g(betaRepository, "betaRepository");

        this.instructionsRepository = frontDeskInstructionsRepository;
        this.instructionTypesRepository = frontDeskInstructionTypesRepository;
        this.userProfileRepository = userProfileRepository;
        this.betaRepository = betaRepository;
    }

    private void bindInstructionData() {
        // Instructions and their types are reloaded whenever the beta flag changes
        Disposable disposable = betaRepository.observeBetaEnabled().flatMap(beta -> {
            betaEnabled = beta;
            // combineLatest emits only once both repositories have emitted, then again on each
            // later emission from either, pairing it with the other's latest list.
            return Flowable.combineLatest(instructionsRepository.observeInstructions(), instructionTypesRepository.observeAllInstructions(),
                    (instructions, types) -> (InstructionsState) InstructionsTypesCombiner.INSTANCE.invoke(instructions, types));
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            // For an empty list the description depends on type availability; for example, no
            // available type picks the add-disabled wording.
            if (state.getInstructions().isEmpty()) {
                String description = state.hasInstructionTypes() ? ResourceUtils.getString(R.string.empty_list_instructions_description)
                        : ResourceUtils.getString(R.string.empty_list_instructions_description_add_disabled);
                P().showEmptyState(
                        ResourceUtils.getString(R.string.empty_list_instructions_title),
                        description,
                        R.drawable.ic_no_instructions
                );
            } else
                P().showInstructions(state.getInstructions());
            // These run for both branches, so an empty list also reports a count of 0, and the add
            // action follows type availability.
            P().setAddInstructionAvailable(state.hasInstructionTypes());
            P().updateInstructionsCount(state.getInstructions().size());
        });

        // The updater is bound to the P() result at subscribe time and forwards each Boolean to
        // updateNetworkState.
        NetworkStateUpdater networkStateUpdater = new NetworkStateUpdater(P());
        Disposable networkStatusDisposable = NetworkStateMonitor.INSTANCE
                .observeNetworkState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkStateUpdater::invoke);

        c34.d(disposable);
        c34.d(networkStatusDisposable);
        addDisposables(disposable, networkStatusDisposable);
    }

    @Override
    protected void R() {
        super.R();
        bindInstructionData();
    }

    public void clearSelectedInstruction() {
        selectedInstruction = null;
    }

    public void selectInstruction(FrontDeskInstruction instruction) {
        c34.g(instruction, "instruction");
        selectedInstruction = instruction;
        P().showDeleteConfirmation();
    }

    public void deleteSelectedInstruction() {
        if (selectedInstruction != null) {
            selectedInstruction.setDeletedDate(ResourceUtils.currentDate());
            // Mask 4 makes saveInstruction$default use the default for the argument passed as
            // null; the instruction object itself is changed before saving.
            FrontDeskInstructionRepository.saveInstruction$default(instructionsRepository, betaEnabled, selectedInstruction, null, 4, null);
        }
        selectedInstruction = null;
    }

    public void showInstructionDetails(FrontDeskInstruction instruction) {
        c34.g(instruction, "instruction");
        P().openInstructionDetails(instruction.getLocalId());
    }

    public void checkAccessLevel() {
        Occupant occupant = userProfileRepository.getOccupant();
        // Without an occupant nothing happens. Restricted non-residents get the staff-access
        // message, restricted residents get the read-only one, and unrestricted occupants open the
        // editor with false.
        if (occupant != null) {
            if (occupant.hasRestrictedAccess()) {
                String errorMessage = !occupant.isResident() ?
                        ResourceUtils.getString(R.string.error_message_staff_access) :
                        ResourceUtils.getString(R.string.error_message_read_only_access);
                P().showErrorMessage(errorMessage);
            } else
                P().openInstructionEditor(false);
        }
    }

    public void openImagePreview(View view, FrontDeskInstruction instruction) {
        c34.g(view, "view");
        c34.g(instruction, "instruction");

        // Image source fallback: photo URL, then document thumbnail URL, then document URL, then
        // an empty string; for example, no photo and a document with only a URL yields that URL.
        Photo photo = instruction.getPhoto();
        String imagePath = photo != null ? photo.getUrl() : null;
        if (imagePath == null) {
            FrontDeskInstructionDocument document = instruction.getDocument();
            imagePath = document != null ? document.getThumbnailUrl() : null;
            if (imagePath == null) {
                document = instruction.getDocument();
                imagePath = document != null ? document.getUrl() : null;
            }
        }

        P().openImageViewer(ViewerTransition.from(view), CollectionsKt.listOf(new ImageViewerItem(
                imagePath != null ? imagePath : "", null
        )));
    }

    /**
     * Result of one combine step: the instructions list as received and whether any type is
     * available.
     */
    static final class InstructionsState {
        private final List<FrontDeskInstruction> instructions;
        private final boolean hasInstructionTypes;

        public InstructionsState(List<FrontDeskInstruction> instructions, boolean hasInstructionTypes) {
            c34.g(instructions, "instructions");
            this.instructions = instructions;
            this.hasInstructionTypes = hasInstructionTypes;
        }

        public List<FrontDeskInstruction> getInstructions() {
            return instructions;
        }

        public boolean hasInstructionTypes() {
            return hasInstructionTypes;
        }
    }
}

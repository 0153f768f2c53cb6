/*
 * Drives an instruction edit screen. onLoad reads the beta flag, then either loads an existing
 * instruction by id or builds a new one from a type, and hands the result to showData. showData
 * keeps a snapshot copy; each edit method then changes the working instruction in place and calls
 * updateDirtyState, which sets the view's save state from the snapshot and the working copy. A
 * broadcast carrying a type key replaces the type and recomputes the expiration. submitInstruction
 * validates, may run a document upload step, and then either asks for an attribute value or
 * persists through create or update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.welravia.mainapp.core.model.Photo;
import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionDocument;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypeRepository;

import java.io.File;
import java.util.Date;

import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import kotlin.Unit;
import kotlin.text.StringsKt;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class FrontDeskInstructionEditPresenter extends BasePresenter<FrontDeskInstructionView> {

    /**
     * onLoad and resolveTitle treat null or empty as a new instruction. persistInstruction,
     * submitInstruction, updateDueDate and updateStartDate test only for null, so they treat an
     * empty id as existing.
     */
    private final String instructionId;
    /**
     * Used only when instructionId is null or empty; onLoad loads this type to build a new
     * instruction.
     */
    private final String typeId;
    private final FrontDeskInstructionRepository instructionsRepository;
    private final FrontDeskInstructionTypeRepository typesRepository;
    private final UserProfileRepository userProfileRepository;
    private final BetaRepository betaRepository;
    /**
     * The working copy that the view callbacks edit. It is null until showData runs, so every
     * method reads it through a null check.
     */
    private FrontDeskInstruction instruction;
    /**
     * Set in showData and not reassigned afterwards. updateDirtyState passes it to c34.b together
     * with the working copy.
     */
    private FrontDeskInstruction originalInstruction;
    /**
     * Holds the first value read from betaRepository. When true, setPhotoPath stores the picked
     * image as a document, and submitInstruction runs the upload step first.
     */
    private boolean betaEnabled;
    /**
     * Stays false until updatePhotoEditable finds a profile. It must be set before showData, which
     * passes it to showPhoto.
     */
    private boolean canEditPhoto;
    /**
     * The action here is the same one that onReceive checks before acting.
     */
    private final IntentFilter intentFilter = new IntentFilter("com.welravia.elle.front_desk_type");

    public FrontDeskInstructionEditPresenter(String instructionId,
                                             String typeId,
                                             FrontDeskInstructionRepository frontDeskInstructionsRepository,
                                             FrontDeskInstructionTypeRepository frontDeskInstructionTypesRepository,
                                             UserProfileRepository userProfileRepository,
                                             BetaRepository betaRepository) {
        this.instructionId = instructionId;
        this.typeId = typeId;
        this.instructionsRepository = frontDeskInstructionsRepository;
        this.typesRepository = frontDeskInstructionTypesRepository;
        this.userProfileRepository = userProfileRepository;
        this.betaRepository = betaRepository;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Only the first beta value is used. firstOrError fails the chain if the source completes
        // without a value, and that failure goes to the no-op error handler.
        Single betaEnabledSingle = betaRepository.getBetaEnabled().firstOrError();
        Function1<Boolean, SingleSource<? extends FrontDeskInstruction>> invoke = it -> {
            betaEnabled = it;
            Single instructionSingle;
            // Existing instruction: it is loaded by id, and InstructionTypeApplier sets
            // canEditPhoto from its type before showData runs.
            if (instructionId != null && instructionId.length() != 0) {
                Function1 typeApplier = new InstructionTypeApplier(this);
                instructionSingle = instructionsRepository.getInstruction(instructionId)
                        .doOnSuccess(loaded -> typeApplier.invoke(loaded));
            } else {
                // New instruction: the type for typeId is loaded, and NewInstructionFactory builds
                // a fresh instruction from it.
                Function1 instructionFactory = new NewInstructionFactory(this);
                instructionSingle = typesRepository
                        .getType(typeId)
                        .map(type -> (FrontDeskInstruction) instructionFactory.invoke(type));
            }
            return instructionSingle;
        };
        // Everything downstream, including showData, runs on the Android main thread.
        Single instructionSingle = betaEnabledSingle.flatMap(beta -> invokeInstructionSource(invoke, beta)).observeOn(AndroidSchedulers.mainThread());
        Function1 showDataReference = new ShowDataReference(this);
        // Load errors go to NoOpThrowableHandler, so nothing is shown when the load fails.
        Disposable instructionSubscription = instructionSingle.subscribe(loaded -> invokeInstructionShow(showDataReference, loaded),
                throwable -> invokeUriError(NoOpThrowableHandler.instance, throwable));
        addDisposable(instructionSubscription);
    }

    /**
     * Receives the loaded instruction through ShowDataReference and pushes every field to the
     * view.
     */
    public final void showData(FrontDeskInstruction instruction) {
        this.instruction = instruction;
        // This copy is the baseline that updateDirtyState checks edits against.
        originalInstruction = FrontDeskInstruction.copy$default(
                instruction,
                false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null
        );
        getView().showTitle(resolveTitle());
        getView().showText(ResourceUtils.orEmpty(instruction.getText()));

        // The preview source is picked in order: photo local path, then document local path, then
        // document URL. For example, an instruction with only a document URL shows that URL, and
        // one with none of the three shows null.
        Photo photo = instruction.getPhoto();
        String photoPath = photo != null ? photo.getLocalPath() : null;

        if (photo == null || photoPath == null) {
            FrontDeskInstructionDocument document = instruction.getDocument();
            photoPath = document != null ? document.getLocalPath() : null;
            if (document == null || photoPath == null) {
                String documentLink = document != null ? document.getUrl() : null;
                photoPath = documentLink;
            }
        }
        getView().showPhoto(photoPath, canEditPhoto);
        showInstructionType();
        Date startDate = instruction.getStartDate();
        // A missing start date is displayed as now but is not written back to the instruction.
        if (startDate == null) {
            startDate = BuildingClock.INSTANCE.now().getTime();
        }
        getView().showStartDate(ResourceUtils.formatDate$default(startDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null));
        Date expirationDate = instruction.getExpirationDate();
        getView().showExpirationDate(expirationDate != null
                ? ResourceUtils.formatDate$default(expirationDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null)
                : null);
        UserProfile userProfile = userProfileRepository.getUserProfile();
        if (userProfile != null && userProfile.hasLimitedAccess()) {
            // users with limited access only see the instruction, with the reason
            getView().disableEditing();
            getView().showAccessMessage(userProfile.isReadOnly()
                    ? ResourceUtils.getString(com.welravia.elle.R.string.error_message_read_only_access)
                    : ResourceUtils.getString(com.welravia.elle.R.string.error_message_staff_access));
        } else {
            FrontDeskInstructionType type = instruction.getType();
            // An editable type enables save at once only for a new instruction; an existing one
            // waits for updateDirtyState. A missing or non-editable type locks editing.
            if (type != null && type.isEditable()) {
                if (instructionId == null || instructionId.length() == 0) {
                    getView().setSaveEnabled(true);
                }
            } else {
                getView().disableEditing();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // Handles only the front desk type action. Any other broadcast is ignored.
        // (The hash is mended to the action string's: it was another string's.)
        if (action != null && action.hashCode() == -296381892 && action.equals("com.welravia.elle.front_desk_type")) {
            // The extra is passed straight to typesRepository.getType as a type id, and the loaded
            // type is applied on the main thread.
            String stringExtra = intent.getStringExtra("key_front_desk_type");
            Single singleType = typesRepository.getType(stringExtra).observeOn(AndroidSchedulers.mainThread());
            // After replacing the type, the handler refreshes the save state, then the type
            // labels, then the displayed expiration, so all three read the new type.
            Function1<FrontDeskInstructionType, Unit> invoke = type -> {
                if (instruction != null) {
                    instruction.setType(type);
                }
                if (instruction != null) {
                    // without a required expiration or a default period the expiration stays empty
                    Date expiration;
                    if (type.isExpirationRequired()
                            || (type.getDefaultExpirationCount() != null ? type.getDefaultExpirationCount().intValue() : 0) > 0) {
                        // For example, a default count of 7 with unit DAYS gives the start date
                        // plus 7 days. A null start date is passed to computeExpiration unchanged.
                        expiration = computeExpiration(instruction != null ? instruction.getStartDate() : null, type);
                    } else {
                        expiration = null;
                    }
                    instruction.setExpirationDate(expiration);
                }
                updateDirtyState();
                showInstructionType();
                Date expirationDate = instruction != null ? instruction.getExpirationDate() : null;

                String date = expirationDate != null
                        ? ResourceUtils.formatDate$default(expirationDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null)
                        : null;
                getView().showExpirationDate(date);
                return Unit.INSTANCE;
            };

            // Lookup errors are dropped by NoOpTypeErrorHandler, which leaves the previous type in
            // place.
            Disposable subscription = singleType.subscribe(type -> invokeTypeSuccess(invoke, type),
                    throwable -> invokeTypeError(NoOpTypeErrorHandler.instance, throwable));
            addDisposable(subscription);
        }
    }

    /**
     * Opens the type picker preselected with the current type's local id, or null when there is no
     * instruction or no type.
     */
    public final void showTypeLocalId() {
        FrontDeskInstructionView view = getView();
        FrontDeskInstructionType type = instruction != null ? instruction.getType() : null;
        String typeLocalId = type != null ? type.getLocalId() : null;
        view.showTypePicker(typeLocalId);
    }

    /**
     * Returns the new-instruction title when the id is null or empty. Otherwise it returns the
     * edit title for an editable type, and the view title for a non-editable or missing type.
     */
    private final String resolveTitle() {
        String string;
        if (instructionId == null || instructionId.length() == 0) {
            string = ResourceUtils.getString(com.welravia.elle.R.string.instruction_title_new);
        } else {
            FrontDeskInstructionType type = instruction != null ? instruction.getType() : null;
            string = (type != null ? type.isEditable() : false)
                    ? ResourceUtils.getString(com.welravia.elle.R.string.instruction_title_edit)
                    : ResourceUtils.getString(com.welravia.elle.R.string.instruction_view_title);
        }
        return string;
    }

    /**
     * Does nothing until an instruction has loaded. Any validation message stops the submit and
     * re-enables save so the user can correct the input and try again.
     */
    public final void submitInstruction(boolean isQuickSubmit) {
        FrontDeskInstruction current = instruction;
        if (current != null) {
            String errors = validateInstruction();
            if (errors.length() == 0) {
                // The upload step runs only in beta mode, and only when the document has a local
                // path, as setPhotoPath sets.
                if (betaEnabled) {
                    FrontDeskInstruction withDocument = instruction;
                    FrontDeskInstructionDocument document = withDocument != null ? withDocument.getDocument() : null;
                    String path = document != null ? document.getLocalPath() : null;
                    if (path != null) {
                        // fetchPage(3) runs on the io scheduler. DocumentUploadCallback casts its
                        // result to UploadResult and finishes the submit on the main thread.
                        Single singlePage = instructionsRepository.fetchPage(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        Function1 invoke = new DocumentUploadCallback(current, this, isQuickSubmit);

                        // Upload errors are shown, and save is enabled again so the user can retry.
                        Disposable subscription = singlePage.subscribe(doc -> invokeDocumentSuccess(invoke, doc),
                                throwable -> {
                                    getView().showValidationError(String.valueOf(((Throwable) throwable).getMessage()));
                                    getView().setSaveEnabled(true);
                                });
                        addDisposable(subscription);
                        return;
                    }
                }
                // Without the upload step, a type with a STRING or BOOLEAN attribute goes to the
                // attribute input instead of being saved; every other type, including a missing
                // one, is saved directly.
                FrontDeskInstructionType type = current.getType();
                Integer attributeTypeId = type != null ? type.getAttributeTypeId() : null;
                if (!(attributeTypeId != null && attributeTypeId.intValue() == AttributeType.STRING.getId())) {
                    FrontDeskInstructionType type1 = current.getType();
                    Integer attributeTypeId1 = type1 != null ? type1.getAttributeTypeId() : null;
                    if (!(attributeTypeId1 != null && attributeTypeId1.intValue() == AttributeType.BOOLEAN.getId())) {
                        // track use of quick add
                        if (isQuickSubmit) {
                            ResourceUtils.logEvent(ResourceUtils.getAnalytics(), "Quick_Add_Instruction", null);
                        }

                        persistInstruction();
                        return;
                    }
                }
                // The second argument is true only for a null id, so an empty id counts as
                // existing here.
                getView().showAttributeInput(current, instructionId == null);
            } else {
                getView().showValidationError(errors);
                getView().setSaveEnabled(true);
            }
        }
    }

    /**
     * Returns all problems joined together, each followed by a newline; an empty string means the
     * instruction passes. A null instruction produces both the no-text and the no-type messages.
     */
    private final String validateInstruction() {
        StringBuilder result = new StringBuilder();
        FrontDeskInstruction text = instruction;
        String instructionText = text != null ? text.getText() : null;
        // Null text, or text matching the StringsKt.w check, counts as no text.
        if (instructionText == null || StringsKt.isBlank(instructionText)) {
            result.append(ResourceUtils.getString(com.welravia.elle.R.string.instruction_val_no_text));
            result.append("\n");
        }
        text = instruction;
        if ((text != null ? text.getType() : null) == null) {
            result.append(ResourceUtils.getString(com.welravia.elle.R.string.instruction_val_no_type));
            result.append("\n");
        }
        text = instruction;
        // expiration validation: a limited expiration may not pass the type's maximum period after the start date
        FrontDeskInstructionType type = text != null ? text.getType() : null;
        if ((type != null ? type.getExpirationRule() : null) == FrontDeskInstructionType.ExpirationRule.REQUIRED_LIMITED) {
            text = instruction;
            Date expirationDate = text != null ? text.getExpirationDate() : null;

            text = instruction;

            Date baseDate = text != null ? text.getStartDate() : null;

            text = instruction;
            FrontDeskInstructionType limitType = text != null ? text.getType() : null;
            Integer maxCount = limitType != null ? limitType.getMaxExpirationCount() : null;

            text = instruction;
            FrontDeskInstructionType unitType = text != null ? text.getType() : null;
            PeriodUnit unit = unitType != null ? unitType.getMaxExpirationUnit() : null;

            // The unit falls back from the maximum unit to the default unit, then to DAYS.
            // Example: with start date S, a maximum count of 30 and no unit set, the limit is S
            // plus 30 days. An expiration 31 days after S then adds the over-limit message with
            // "30".
            if (unit == null) {
                text = instruction;
                FrontDeskInstructionType defaultType = text != null ? text.getType() : null;

                unit = defaultType != null ? defaultType.getDefaultExpirationUnit() : null;
                unit = unit == null ? PeriodUnit.DAYS : unit;
            }
            Date maxVal = DateExtensions.plus(baseDate, maxCount, unit);
            // An expiration exactly at the limit passes. The check is skipped when there is no
            // expiration or no limit could be computed.
            if (expirationDate != null && maxVal != null && expirationDate.getTime() > maxVal.getTime()) {
                text = instruction;
                FrontDeskInstructionType overLimitType = text != null ? text.getType() : null;
                Integer limit = overLimitType != null ? overLimitType.getMaxExpirationCount() : null;
                result.append(ResourceUtils.getFormattedString(com.welravia.elle.R.string.instruction_val_expiration_date_over_limit,
                        String.valueOf(limit)));
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * Creates the instruction when instructionId is null and updates it otherwise, passing the
     * beta flag along. The callback reports the local id of the captured instruction object to the
     * view.
     */
    private final void persistInstruction() {
        FrontDeskInstruction copy = instruction;
        if (copy != null) {
            if (instructionId == null) {
                instructionsRepository.createInstruction(betaEnabled, copy, () -> {
                    getView().onInstructionSaved(copy.getLocalId());
                    return Unit.INSTANCE;
                });
            } else {
                instructionsRepository.updateInstruction(betaEnabled, copy, () -> {
                    getView().onInstructionSaved(copy.getLocalId());
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public final void setPhotoPath(String filePath) {
        // In beta mode, any existing document is replaced by a new one. It is named from the URI's
        // last path segment, sized by File.length (0 when the file does not exist), typed
        // image/jpeg and given the local path.
        if (betaEnabled) {
            Uri uri = Uri.parse(filePath);
            FrontDeskInstruction current = instruction;
            if (current != null) {
                current.setDocument(new FrontDeskInstructionDocument(
                        null, true, null, uri.getLastPathSegment(), Long.valueOf(new File(filePath).length()),
                        "image/jpeg", null, null, filePath, 197, null
                ));
            }
        } else {
            // Outside beta mode, an empty Photo is created if the instruction has none, and then
            // its local path is set.
            FrontDeskInstruction withPhoto = instruction;
            if ((withPhoto != null ? withPhoto.getPhoto() : null) == null) {
                FrontDeskInstruction newPhoto = instruction;
                if (newPhoto != null) {
                    newPhoto.setPhoto(new Photo(null, null, null, 7, null));
                }
            }
            FrontDeskInstruction existingPhoto = instruction;
            Photo photo = existingPhoto != null ? existingPhoto.getPhoto() : null;
            if (photo != null) {
                photo.setLocalPath(filePath);
            }
        }
        // Runs in both modes, so the save state and the preview always follow the new path.
        updateDirtyState();
        getView().showPhoto(filePath, canEditPhoto);
    }

    /**
     * Removes both the photo and the document, so none of the preview sources checked in showData
     * remains.
     */
    public final void clearPhoto() {
        FrontDeskInstruction current = instruction;
        if (current != null) {
            current.setPhoto(null);
        }
        current = instruction;
        if (current != null) {
            current.setDocument(null);
        }
        updateDirtyState();
        getView().showPhoto(null, canEditPhoto);
    }

    /**
     * Resolves the URI to a file path on the io scheduler, then calls setPhotoPath on the main
     * thread. Resolution errors are dropped.
     */
    public final void loadPhotoFromUri(Uri uri) {
        Single photoPathSingle = FileHelper.getFilePath(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Function1<String, Unit> invoke = path -> {
            setPhotoPath(path);
            return Unit.INSTANCE;
        };
        Disposable subscription = photoPathSingle.subscribe(
                filePath -> invokeUriSuccess(invoke, filePath),
                throwable -> invokeUriError(NoOpThrowableHandler.instance, throwable)
        );
        addDisposable(subscription);
    }

    /**
     * Stores the text as given, with no trimming; blank text is rejected only later by
     * validateInstruction.
     */
    public final void updateDescription(String text) {
        FrontDeskInstruction current = instruction;
        if (current != null) {
            current.setText(text);
        }
        updateDirtyState();
    }

    /**
     * Sets the start date, and if a type is set, recomputes the expiration from it. The expiration
     * is cleared for a type whose expiration is optional and not required; otherwise
     * computeExpiration sets it. For example, a default count of 0 gives the start date plus one
     * day.
     */
    public final void updateDueDate(Date dueDate) {
        FrontDeskInstruction current = instruction;
        if (current != null) {
            current.setStartDate(dueDate);
        }
        FrontDeskInstruction instructionCopy = instruction;
        if (instructionCopy != null) {
            FrontDeskInstructionType type = instructionCopy.getType();
            if (type != null) {
                FrontDeskInstruction updatedInstruction = instruction;
                if (updatedInstruction != null) {
                    Date expiration;
                    if (!type.isExpirationRequired() && type.isExpirationOptional()) {
                        expiration = null;
                    } else {
                        FrontDeskInstruction started = instruction;
                        expiration = computeExpiration(started != null ? started.getStartDate() : null, type);
                    }
                    updatedInstruction.setExpirationDate(expiration);
                }
                FrontDeskInstruction updatedInstruction2 = instruction;

                Date expirationDate = updatedInstruction2 != null ? updatedInstruction2.getExpirationDate() : null;

                getView().showExpirationDate(
                        expirationDate != null
                                ? ResourceUtils.formatDate$default(expirationDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null)
                                : null);
            }
        }
        // The save state is refreshed only for a non-null id; for a new instruction the save
        // button keeps its current state.
        if (instructionId != null) {
            updateDirtyState();
        }
        // dueDate is formatted directly, with no fallback to now as in showData.
        getView().showStartDate(ResourceUtils.formatDate$default(dueDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null));
    }

    /**
     * Stores the given date as the instruction's expiration date and shows it in the expiration
     * field; null clears both.
     */
    public final void updateStartDate(Date startDate) {
        FrontDeskInstruction current = instruction;
        if (current != null) {
            current.setExpirationDate(startDate);
        }
        if (instructionId != null) {
            updateDirtyState();
        }
        getView().showExpirationDate(startDate != null
                ? ResourceUtils.formatDate$default(startDate, BuildingClock.INSTANCE.getTimeZone(), null, 2, null)
                : null);
    }

    /**
     * Pushes the type name, a formatted title built from it and the type's instruction text; all
     * three are null when there is no type.
     */
    private final void showInstructionType() {
        FrontDeskInstructionView view = getView();
        FrontDeskInstruction current = instruction;

        FrontDeskInstructionType type = current != null ? current.getType() : null;
        String typeName = type != null ? type.getName() : null;
        view.showTypeName(typeName);
        current = instruction;
        FrontDeskInstructionType titleType = current != null ? current.getType() : null;
        String name = titleType != null ? titleType.getName() : null;
        String title = name != null
                ? ResourceUtils.getFormattedString(com.welravia.elle.R.string.maint_request_instructions, name)
                : null;
        FrontDeskInstructionView view1 = getView();
        current = instruction;
        FrontDeskInstructionType instructionsType = current != null ? current.getType() : null;
        String instructions = instructionsType != null ? instructionsType.getInstructions() : null;
        view1.showTypeInstructions(title, instructions);
    }

    /**
     * Opens the start date picker at the stored start date, or at now when none is set. The
     * current time is also passed as the second argument.
     */
    public final void showDateRange() {
        FrontDeskInstruction start = instruction;
        Date startDate = start != null ? start.getStartDate() : null;
        if (startDate == null) {
            startDate = BuildingClock.INSTANCE.now().getTime();
        }

        getView().showStartDatePicker(
                startDate,
                BuildingClock.INSTANCE.now().getTime()
        );
    }

    /**
     * Acts only when a loaded instruction has a type. The base is the start date or now. The upper
     * bound is set only for REQUIRED_LIMITED and uses the same unit fallback as
     * validateInstruction, so the picker and validation use the same limit.
     */
    public final void showExpirationLimits() {
        FrontDeskInstruction start = instruction;
        if (start != null) {
            FrontDeskInstructionType type = start.getType();
            if (type != null) {
                FrontDeskInstruction current = instruction;

                Date baseDate = current != null ? current.getStartDate() : null;

                if (baseDate == null) {
                    baseDate = BuildingClock.INSTANCE.now().getTime();
                }

                // upper limit for the expiration, only for limited expirations
                Date maxDate = null;
                if (type.getExpirationRule() == FrontDeskInstructionType.ExpirationRule.REQUIRED_LIMITED) {
                    Integer maxCount = type.getMaxExpirationCount();
                    PeriodUnit unit = type.getMaxExpirationUnit();
                    if (unit == null) {
                        unit = type.getDefaultExpirationUnit();
                        if (unit == null) {
                            unit = PeriodUnit.DAYS;
                        }
                    }
                    maxDate = DateExtensions.plus(baseDate, maxCount, unit);
                }

                FrontDeskInstruction current2 = instruction;
                getView().showExpirationDatePicker(
                        type.isExpirationRequired(), baseDate, current2 != null ? current2.getExpirationDate() : null, maxDate
                );
            }
        }
    }

    /**
     * These static adapters let the RxJava lambdas call Function1 objects. This one casts the
     * result to the SingleSource that flatMap needs.
     */
    private static final SingleSource invokeInstructionSource(Function1 p, Object p1) {
        return (SingleSource) p.invoke(p1);
    }

    private static final void invokeInstructionShow(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeDocumentSuccess(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeDocumentError(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeTypeError(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeTypeSuccess(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeUriError(Function1 p, Object p1) {
        p.invoke(p1);
    }

    private static final void invokeUriSuccess(Function1 p, Object p1) {
        p.invoke(p1);
    }

    /**
     * Adds the type's default period to the base date, using DAYS when the type has no unit.
     * Example: a count of 3 with no unit gives the base plus 3 days. A null count still takes the
     * first branch and reaches DateExtensions.plus as null.
     */
    private final Date computeExpiration(Date baseDate, FrontDeskInstructionType type) {
        Date result;
        Integer count = type.getDefaultExpirationCount();
        PeriodUnit unit = type.getDefaultExpirationUnit();
        // a default count of 0 means the next day
        boolean useTypeDefault = count == null || count.intValue() != 0;
        result = useTypeDefault
                ? DateExtensions.plus(baseDate, count, unit == null ? PeriodUnit.DAYS : unit)
                : DateExtensions.plus(baseDate, 1, PeriodUnit.DAYS);
        return result;
    }

    /**
     * Enables save when c34.b returns false for the snapshot and the working instruction.
     */
    private final void updateDirtyState() {
        getView().setSaveEnabled(
                !c34.b(originalInstruction, instruction));
    }

    /**
     * Photo editing needs an editable type and a profile without limited access. With no profile,
     * the previous value is kept.
     */
    private final void updatePhotoEditable(FrontDeskInstructionType type) {
        UserProfile profile = userProfileRepository.getUserProfile();
        if (profile != null) {
            canEditPhoto = (type != null ? type.isEditable() : false) && !profile.hasLimitedAccess();
        }
    }

    /**
     * These static accessors let the helper Function1 classes in this package reach private
     * members; each one just forwards to the member it names.
     */
    public static final Date access$computeExpiration(FrontDeskInstructionEditPresenter presenter, Date date,
                                                      FrontDeskInstructionType type) {
        return presenter.computeExpiration(date, type);
    }

    public static final FrontDeskInstructionTypeRepository access$getTypesRepository$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.typesRepository;
    }

    public static final FrontDeskInstructionRepository access$getInstructionsRepository$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.instructionsRepository;
    }

    public static final FrontDeskInstruction access$getInstruction$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.instruction;
    }

    public static final String access$getInstructionId$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.instructionId;
    }

    public static final String access$getTypeId$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.typeId;
    }

    public static final UserProfileRepository access$getUserProfileRepository$p(FrontDeskInstructionEditPresenter presenter) {
        return presenter.userProfileRepository;
    }

    public static final void access$persistInstruction(FrontDeskInstructionEditPresenter presenter) {
        presenter.persistInstruction();
    }

    public static final void access$updatePhotoEditable(FrontDeskInstructionEditPresenter presenter,
                                                        FrontDeskInstructionType type) {
        presenter.updatePhotoEditable(type);
    }

    public static final void access$setBetaEnabled$p(FrontDeskInstructionEditPresenter presenter, boolean enabled) {
        presenter.betaEnabled = enabled;
    }

    public static final void access$showInstructionType(FrontDeskInstructionEditPresenter presenter) {
        presenter.showInstructionType();
    }

    public static final void access$updateDirtyState(FrontDeskInstructionEditPresenter presenter) {
        presenter.updateDirtyState();
    }
}

/*
 * Stores and synchronizes front desk instructions, choosing per call between a Realm-backed path
 * and the older repository in frontDeskRepositoryOld. Observation, pending uploads and single
 * lookups follow the beta flag from betaRepository, while create and update follow their
 * useRemoteDataSource argument. Local writes put the instruction into Realm and enqueue a worker
 * under the unique name "synchronization". The upload methods give
 * baseRepositoryDelegate.changeRemoteEntity a query for flagged rows, a mapper that sends each
 * row, and a callback that clears the flags on success. syncInstructions merges a server list into
 * Realm, shifting its dates back by the zone offset that the upload mappers add again.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.ApiService;
import unnamed.BetaRepository;
import unnamed.BlobWebService;
import kotlin.io.FilesKt;
import unnamed.ResourceUtils;
import unnamed.InstructionEntity;
import unnamed.InstructionTypeEntity;
import unnamed.InstructionsWrapper;
import unnamed.PageResponse;
import unnamed.PendingImageEntity;
import io.reactivex.Flowable;
import unnamed.RealmRepository;
import unnamed.RemoteSyncable;
import okhttp3.RequestBody;
import unnamed.Resource;
import unnamed.ResourceData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import org.reactivestreams.Publisher;
import androidx.work.OneTimeWorkRequest;
import unnamed.TimeUtils;
import androidx.work.ExistingWorkPolicy;

public final class FrontDeskInstructionRepository {

    /**
     * Used directly for page and list fetches, and by the upload mappers in this package through
     * getApiService.
     */
    private final ApiService apiService;
    private final BlobWebService blobWebService;
    /**
     * Takes over every operation when the beta flag is off or a write is told not to use the
     * remote data source.
     */
    private final FrontDeskInstructionRepository2 frontDeskRepositoryOld;
    private final BetaRepository betaRepository;
    /**
     * Supplies live Realm flows, the remote-id maps used when merging, and changeRemoteEntity for
     * uploads.
     */
    private final RealmRepository baseRepositoryDelegate;

    public FrontDeskInstructionRepository(ApiService apiService, BlobWebService blobWebService, FrontDeskInstructionRepository2 frontDeskRepositoryOld, BetaRepository betaRepository, RealmRepository baseRepositoryDelegate) {
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        Intrinsics.checkNotNullParameter(blobWebService, "blobWebService");
        Intrinsics.checkNotNullParameter(frontDeskRepositoryOld, "frontDeskRepositoryOld");
        Intrinsics.checkNotNullParameter(betaRepository, "betaRepository");
        Intrinsics.checkNotNullParameter(baseRepositoryDelegate, "baseRepositoryDelegate");
        this.apiService = apiService;
        this.blobWebService = blobWebService;
        this.frontDeskRepositoryOld = frontDeskRepositoryOld;
        this.betaRepository = betaRepository;
        this.baseRepositoryDelegate = baseRepositoryDelegate;
    }

    /**
     * Never returns null: a missing row yields a placeholder instruction whose id is "invalid_id".
     * The type is looked up by the entity's typeId against InstructionTypeEntity.remoteId. No
     * typeId leaves the type null, and an unmatched typeId gets an "invalid_id" placeholder type.
     * The caller must be on the thread that owns the given Realm.
     */
    private final FrontDeskInstruction findInstruction(String localId, Realm realm) {
        InstructionEntity entity = (InstructionEntity) realm.where(InstructionEntity.class).equalTo("localId", localId).findFirst();
        FrontDeskInstruction instruction;
        if (entity != null) {
            instruction = new FrontDeskInstruction(entity);
            String typeId = entity.getTypeId();
            FrontDeskInstructionType type;
            if (typeId != null) {
                InstructionTypeEntity typeEntity = (InstructionTypeEntity) realm.where(InstructionTypeEntity.class).equalTo("remoteId", typeId).findFirst();
                type = typeEntity != null ? new FrontDeskInstructionType(typeEntity)
                        : new FrontDeskInstructionType("invalid_id", null, null, null, null, null, null, null, false,
                        null, null, null, null, null, null, null, null, false, 262142, null);
            } else {
                type = null;
            }
            instruction.setType(type);
        } else {
            instruction = new FrontDeskInstruction(false, "invalid_id", null, null, null, null, null, null, null, null,
                    null, null, null, null, null, 32765, null);
        }
        return instruction;
    }

    // Instructions without an expiration date or not yet expired, newest start date first.
    private final Flowable<List<FrontDeskInstruction>> observeActiveInstructions(Realm realm) {
        // findAllAsync runs the query off the calling thread, and asFlowable emits the results
        // again after every change to them.
        Flowable results = realm.where(InstructionEntity.class).isNull("expirationDate").or()
                .greaterThan("expirationDate", ResourceUtils.toTimeZone(new Date(), TimeUtils.INSTANCE.getTimeZone()))
                .sort("startDate", Sort.DESCENDING).findAllAsync().asFlowable();
        Function1 isLoaded = IsLoadedChecker.INSTANCE;
        // Async results first arrive unloaded; filtering on isLoaded keeps that interim state from
        // reaching subscribers as an empty list.
        Flowable loadedResults = results.filter(o -> (Boolean) isLoaded.invoke(o));
        Function1 toInstructions = new ResultsToInstructionsMapper(realm);
        Flowable instructions = loadedResults.flatMap(o -> (Publisher) toInstructions.invoke(o));
        Intrinsics.checkNotNullExpressionValue(instructions, "flatMap(...)");
        // The query's "now" is the one of its building; each emission also leaves out what has expired since
        // (a deleted instruction expires as it is deleted), so it leaves the list at once.
        instructions = instructions.map(list -> activeNow((List<FrontDeskInstruction>) list));
        return instructions;
    }

    /** The instructions without an expiration date or not expired at this moment (as the query tells it). */
    private static List<FrontDeskInstruction> activeNow(List<FrontDeskInstruction> instructions) {
        // Example: an instruction expiring exactly at now is dropped, because after is strict,
        // like the query's greaterThan. One with a null expiration always stays.
        Date now = ResourceUtils.toTimeZone(new Date(), TimeUtils.INSTANCE.getTimeZone());
        List<FrontDeskInstruction> active = new ArrayList<>();
        for (FrontDeskInstruction instruction : instructions) {
            if (instruction.getExpirationDate() == null || instruction.getExpirationDate().after(now)) {
                active.add(instruction);
            }
        }
        return active;
    }

    /**
     * Merges a server list into Realm inside the transaction opened by syncInstructions. Example:
     * the server sends A and B, and Realm holds A (flagged isUpdated) and C. A keeps its local
     * edit, B is inserted, and C is deleted together with its attachments.
     */
    private static final void syncInstructionsTransaction(List frontDeskInstructions, FrontDeskInstructionRepository repository, Realm realm) {
        Iterable instructions = (Iterable) frontDeskInstructions;
        for (InstructionEntity instruction : (Iterable<InstructionEntity>) instructions) {
            Date startDate = instruction.getStartDate();
            Date shiftedExpiration = null;
            Date shiftedStart;
            if (startDate != null) {
                TimeUtils timeUtils = TimeUtils.INSTANCE;
                Calendar calendar = timeUtils.getCalendar();
                // Subtracts the zone offset at that instant. With UTC+2 (7,200,000 ms), a server
                // time of 10:00 UTC is stored as 08:00 UTC; the upload mappers add the offset
                // back.
                calendar.setTimeInMillis(startDate.getTime() - timeUtils.getTimeZone().getOffset(startDate.getTime()));
                shiftedStart = calendar.getTime();
            } else {
                shiftedStart = null;
            }
            // Each incoming entity is changed in place. The caller's list therefore holds the
            // shifted dates afterwards, and incomingMap is later built from these same objects.
            instruction.setStartDate(shiftedStart);
            Date expirationDate = instruction.getExpirationDate();
            if (expirationDate != null) {
                TimeUtils timeUtils = TimeUtils.INSTANCE;
                Calendar calendar = timeUtils.getCalendar();
                calendar.setTimeInMillis(expirationDate.getTime() - timeUtils.getTimeZone().getOffset(expirationDate.getTime()));
                shiftedExpiration = calendar.getTime();
            }
            instruction.setExpirationDate(shiftedExpiration);
        }
        RealmRepository delegate = repository.baseRepositoryDelegate;
        // Only rows not flagged isCreated take part, so rows still waiting for their create upload
        // are never replaced or deleted here.
        RealmResults localInstructions = realm.where(InstructionEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();
        HashMap remoteMap = delegate.getRemoteMap(localInstructions);
        HashSet seenIdentifiers = new HashSet<>();
        ArrayList distinctInstructions = new ArrayList<>();
        // Keeps the first incoming row for each remote entity identifier. When two entries share
        // an identifier, only the first is inserted.
        for (Object item : instructions) {
            if (seenIdentifiers.add(((RemoteSyncable) item).getRemoteEntityIdentifier())) {
                distinctInstructions.add(item);
            }
        }
        for (RealmObject item : (ArrayList<RealmObject>) distinctInstructions) {
            RemoteSyncable remote = (RemoteSyncable) item;
            // Removing the match from remoteMap marks it as seen. Whatever is left in the map
            // afterwards exists locally but was not sent by the server.
            RealmObject local = (RealmObject) remoteMap.remove(remote.getRemoteEntityIdentifier());
            boolean replaceLocal = true;
            if (local != null) {
                // A local row still flagged isUpdated wins over the server copy, so an edit not
                // yet uploaded is not overwritten.
                replaceLocal = !((RemoteSyncable) local).isUpdated();
            }
            if (replaceLocal) {
                if (local != null) {
                    // The incoming row takes the local row's localId, so the stored instruction
                    // keeps the localId callers already hold.
                    remote.setLocalId(((RemoteSyncable) local).getLocalId());
                }
                InstructionEntity localInstruction = (InstructionEntity) local;
                if (localInstruction != null) {
                    // The old attachment objects are deleted before the incoming row is written,
                    // since inserting the parent does not remove objects it previously linked.
                    RealmObject primaryAttachment = localInstruction.getPrimaryAttachment();
                    if (primaryAttachment != null) {
                        primaryAttachment.deleteFromRealm();
                    }
                    RealmObject secondaryAttachment = localInstruction.getSecondaryAttachment();
                    if (secondaryAttachment != null) {
                        secondaryAttachment.deleteFromRealm();
                    }
                }
                realm.insertOrUpdate(item);
            }
        }
        Collection remaining = remoteMap.values();
        // Local rows the server no longer lists are deleted. Their attachments go first because a
        // deleted row's accessors can no longer be read.
        for (RealmObject stale : (Collection<RealmObject>) remaining) {
            InstructionEntity staleInstruction = (InstructionEntity) stale;
            if (staleInstruction != null) {
                RealmObject primaryAttachment = staleInstruction.getPrimaryAttachment();
                if (primaryAttachment != null) {
                    primaryAttachment.deleteFromRealm();
                }
                RealmObject secondaryAttachment = staleInstruction.getSecondaryAttachment();
                if (secondaryAttachment != null) {
                    secondaryAttachment.deleteFromRealm();
                }
            }
            stale.deleteFromRealm();
        }
        // Updated rows are checked again, this time by remoteId against a map built from the full
        // incoming list. Any row without an entry is deleted along with its attachments.
        RealmResults updatedInstructions = realm.where(InstructionEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedInstructions.isEmpty()) {
            HashMap incomingMap = delegate.getRemoteMap(frontDeskInstructions);
            for (RealmObject updated : (RealmResults<RealmObject>) updatedInstructions) {
                if (incomingMap.get(((RemoteSyncable) updated).getRemoteId()) == null) {
                    InstructionEntity updatedInstruction = (InstructionEntity) updated;
                    if (updatedInstruction != null) {
                        RealmObject primaryAttachment = updatedInstruction.getPrimaryAttachment();
                        if (primaryAttachment != null) {
                            primaryAttachment.deleteFromRealm();
                        }
                        RealmObject secondaryAttachment = updatedInstruction.getSecondaryAttachment();
                        if (secondaryAttachment != null) {
                            secondaryAttachment.deleteFromRealm();
                        }
                    }
                    updated.deleteFromRealm();
                }
            }
        }
        realm.where(InstructionEntity.class).findAll();
    }

    /**
     * Writes the edited instruction back to Realm and resolves its type's remote id through the
     * type's localId. A null type, or a type without a localId, stores no type id. insertOrUpdate
     * overwrites a row with the same primary key instead of failing.
     */
    private static final void updateInstructionTransaction(FrontDeskInstruction updatedFrontDeskInstruction, Realm realm) {
        FrontDeskInstructionType type = updatedFrontDeskInstruction.getType();
        String localId;
        InstructionTypeEntity typeEntity;
        if (type != null && (localId = type.getLocalId()) != null) {
            typeEntity = (InstructionTypeEntity) realm.where(InstructionTypeEntity.class).equalTo("localId", localId).findFirst();
        } else {
            typeEntity = null;
        }
        realm.insertOrUpdate(new InstructionEntity(updatedFrontDeskInstruction, typeEntity != null ? typeEntity.getRemoteId() : null, true, false, 8, null));
    }

    /**
     * Runs after the async transaction commits. It queues UpdateInstructionWorker under the shared
     * unique name "synchronization" with APPEND, so the worker waits behind sync work already
     * queued; creates use the same name. It then closes the Realm that updateInstruction opened
     * and notifies the caller.
     */
    private static final void onUpdateInstructionSuccess(Realm realm, Function0<Unit> onInstructionUpdated) {
        OneTimeWorkRequest request = UpdateInstructionWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
        onInstructionUpdated.invoke();
    }

    /**
     * Lets the mappers in this package reach the private apiService.
     */
    public static final ApiService getApiService(FrontDeskInstructionRepository repository) {
        return repository.apiService;
    }

    public static final Flowable<List<FrontDeskInstruction>> observeActiveInstructionsStatic(FrontDeskInstructionRepository repository, Realm realm) {
        return repository.observeActiveInstructions(realm);
    }

    /**
     * Stores a new instruction together with its type's remote id. When the instruction has no
     * type, the lookup asks for a type whose localId is null, and no match stores a null type id.
     */
    private static final void createInstructionTransaction(FrontDeskInstruction newFrontDeskInstruction, Realm realm) {
        RealmQuery query = realm.where(InstructionTypeEntity.class);
        FrontDeskInstructionType type = newFrontDeskInstruction.getType();
        InstructionTypeEntity typeEntity = (InstructionTypeEntity) query.equalTo("localId", type != null ? type.getLocalId() : null).findFirst();
        realm.insertOrUpdate(new InstructionEntity(newFrontDeskInstruction, typeEntity != null ? typeEntity.getRemoteId() : null, false, true, 4, null));
    }

    private static final void onCreateInstructionSuccess(Realm realm, Function0<Unit> onInstructionCreated) {
        OneTimeWorkRequest request = CreateInstructionWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
        onInstructionCreated.invoke();
    }

    public final Single<PageResponse> fetchPage(int pageIndex) {
        return apiService.getInstructionPage(pageIndex);
    }

    /**
     * Follows the beta flag: true switches to the live Realm flow from baseRepositoryDelegate,
     * false to the old repository's flow. Because this is flatMap, an inner flow started for an
     * earlier flag value keeps emitting after the flag changes.
     */
    public final Flowable<List<FrontDeskInstruction>> observeInstructions() {
        return betaRepository.observeIsInBeta().flatMap(isInBeta -> {
            if (isInBeta) {
                return baseRepositoryDelegate.getLiveEntities(new ObserveInstructionsMapper(this));
            }
            return frontDeskRepositoryOld.observeInstructions();
        });
    }

    /**
     * Runs the merge synchronously in a transaction on a freshly opened default Realm. If the
     * merge throws, executeTransaction cancels the transaction and closeFinally closes the Realm
     * before rethrowing. On success the Realm is closed afterwards.
     */
    public final void syncInstructions(List<? extends InstructionEntity> frontDeskInstructions) {
        Intrinsics.checkNotNullParameter(frontDeskInstructions, "frontDeskInstructions");
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transactionRealm -> syncInstructionsTransaction(frontDeskInstructions, this, transactionRealm));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            CloseableKt.closeFinally(realm, throwable);
            throw throwable;
        }
        CloseableKt.closeFinally(realm, null);
    }

    public static void updateInstructionDefault(FrontDeskInstructionRepository frontDeskInstructionRepository, boolean z, FrontDeskInstruction frontDeskInstruction, Function0 function0, int i, Object obj) {
        // Bit 4 of the mask marks the callback as defaulted. With i = 4, function0 is replaced by
        // NoOpCallback; with i = 0, the given one is kept. obj is ignored.
        if ((i & 4) != 0) {
            function0 = NoOpCallback.INSTANCE;
        }
        frontDeskInstructionRepository.updateInstruction(z, frontDeskInstruction, function0);
    }

    /** The name FrontDeskInstructionPresenter calls the default-argument bridge by. */
    public static void saveInstruction$default(FrontDeskInstructionRepository frontDeskInstructionRepository, boolean z, FrontDeskInstruction frontDeskInstruction, Function0 function0, int i, Object obj) {
        updateInstructionDefault(frontDeskInstructionRepository, z, frontDeskInstruction, function0, i, obj);
    }

    public final void updateInstruction(boolean useRemoteDataSource, FrontDeskInstruction updatedFrontDeskInstruction, Function0<Unit> onInstructionUpdated) {
        Intrinsics.checkNotNullParameter(updatedFrontDeskInstruction, "updatedFrontDeskInstruction");
        Intrinsics.checkNotNullParameter(onInstructionUpdated, "onInstructionUpdated");
        // The Realm stays open while the transaction runs in the background and is closed in the
        // success callback. The catch closes it only if executeTransactionAsync itself throws.
        // Realm delivers that callback on the calling thread, which needs a Looper for async
        // transactions.
        if (useRemoteDataSource) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransactionAsync(
                        transactionRealm -> updateInstructionTransaction(updatedFrontDeskInstruction, transactionRealm),
                        () -> onUpdateInstructionSuccess(realm, onInstructionUpdated)
                );
            } catch (Throwable throwable) {
                CloseableKt.closeFinally(realm, throwable);
                throw throwable;
            }
        } else {
            frontDeskRepositoryOld.updateInstruction(updatedFrontDeskInstruction, onInstructionUpdated);
        }
    }

    public final Single<List<Resource<? extends Object>>> uploadPendingUpdates() {
        // firstOrError reads the beta flag once, so each call takes a single branch.
        return betaRepository.observeIsInBeta().firstOrError().flatMap(isInBeta -> {
            if (isInBeta) {
                // One UUID per call: both the mapper and the callback built for this call receive
                // this same id.
                String newRemoteId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(newRemoteId, "toString(...)");
                return baseRepositoryDelegate.changeRemoteEntity(
                        PendingUpdatesQuery.INSTANCE,
                        new UploadUpdatedInstructionMapper(newRemoteId, this),
                        new SetRemoteIdCallback(newRemoteId)
                );
            }
            return frontDeskRepositoryOld.uploadUpdatedInstructions();
        });
    }

    /**
     * Unlike the instruction uploads, this ignores the beta flag: pending images always take the
     * Realm path.
     */
    public final Single<List<Resource<ResourceData>>> uploadPendingImages() {
        return baseRepositoryDelegate.changeRemoteEntity(
                CreatedInstructionPageQuery.INSTANCE,
                new ImageUploadMapper(),
                ClearCreatedPageCallback.INSTANCE
        );
    }

    public final void createInstruction(boolean useRemoteDataSource, FrontDeskInstruction newFrontDeskInstruction, Function0<Unit> onInstructionCreated) {
        Intrinsics.checkNotNullParameter(newFrontDeskInstruction, "newFrontDeskInstruction");
        Intrinsics.checkNotNullParameter(onInstructionCreated, "onInstructionCreated");
        // Mirrors updateInstruction. The Realm is closed by onCreateInstructionSuccess, or here if
        // starting the async transaction throws.
        if (useRemoteDataSource) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransactionAsync(
                        transactionRealm -> createInstructionTransaction(newFrontDeskInstruction, transactionRealm),
                        () -> onCreateInstructionSuccess(realm, onInstructionCreated)
                );
            } catch (Throwable throwable) {
                CloseableKt.closeFinally(realm, throwable);
                throw throwable;
            }
        } else {
            frontDeskRepositoryOld.createInstruction(newFrontDeskInstruction, onInstructionCreated);
        }
    }

    /**
     * Selects rows flagged isCreated, sends each through UploadCreatedInstructionMapper, and
     * clears their flags with ClearCreatedFlagsCallback. The beta flag is read once via
     * firstOrError.
     */
    public final Single<List<Resource<? extends Object>>> uploadPendingCreates() {
        return betaRepository.observeIsInBeta().firstOrError().flatMap(isInBeta -> {
            if (isInBeta) {
                return baseRepositoryDelegate.changeRemoteEntity(
                        CreatedInstructionsQuery.INSTANCE,
                        new UploadCreatedInstructionMapper(this),
                        ClearCreatedFlagsCallback.INSTANCE
                );
            }
            return frontDeskRepositoryOld.uploadCreatedInstructions();
        });
    }

    public final Single<List<InstructionEntity>> getInstructions() {
        // Mask 1 marks the first argument as defaulted, so the API method's own default replaces
        // the null passed here.
        Single response = ApiService.DefaultImpls.getInstructions$default(apiService, null, 1, null);
        Single instructions = response.map(wrapper -> InstructionListExtractor.INSTANCE.invoke((InstructionsWrapper) wrapper));
        Intrinsics.checkNotNullExpressionValue(instructions, "map(...)");
        return instructions;
    }

    public final Single<FrontDeskInstruction> getInstruction(String localId) {
        // In the beta branch the Realm is opened, read and closed inside the Single on an io
        // thread, because a Realm instance can only be used on the thread that opened it. A null
        // localId fails with IllegalArgumentException. An unknown localId succeeds with the
        // placeholder from findInstruction.
        return betaRepository.observeIsInBeta().firstOrError().flatMap(it -> {
            if (it) {
                return Single.<FrontDeskInstruction>create(emitter -> {
                    if (localId != null) {
                        Realm realm = Realm.getDefaultInstance();
                        emitter.onSuccess(findInstruction(localId, realm));
                        realm.close();
                    } else {
                        emitter.onError(new IllegalArgumentException("localId is null"));
                    }
                }).subscribeOn(Schedulers.io());
            } else {
                return frontDeskRepositoryOld.getInstruction(localId);
            }
        });
    }

    /**
     * Maps a pending image row to its upload Single. A null or blank uploadUrl fails first, with
     * IllegalArgumentException; a null or blank filePath fails next, with FileNotFoundException.
     * Both come back as error Singles rather than being thrown.
     */
    private final class ImageUploadMapper extends Lambda implements Function1<PendingImageEntity, Single<ResourceData>> {

        ImageUploadMapper() {
            super(1);
        }

        @Override
        public final Single<ResourceData> invoke(PendingImageEntity pendingImage) {
            try {
                String filePath = pendingImage.getFilePath();
                String uploadUrl = pendingImage.getUploadUrl();
                Single upload;
                if (uploadUrl != null && !StringsKt.isBlank(uploadUrl)) {
                    if (filePath != null && !StringsKt.isBlank(filePath)) {
                        // The whole file is read into memory. If it cannot be read, the
                        // IOException is thrown from invoke instead of becoming an error Single.
                        RequestBody body = RequestBody.create(FilesKt.readBytes(new File(filePath)));
                        String remoteId = pendingImage.getRemoteId();
                        // A null remote id is sent as an empty string rather than failing the
                        // upload.
                        String imageId = remoteId == null ? "" : remoteId;
                        String encodedDate = URLEncoder.encode(new Date().toString(), "UTF-8");
                        Intrinsics.checkNotNullExpressionValue(encodedDate, "encode(...)");
                        // Mask 16 leaves the fifth uploadImage argument to its default.
                        upload = BlobWebService.DefaultImpls.uploadImage$default(blobWebService, imageId, encodedDate, uploadUrl, body, null, 16, null);
                    } else {
                        upload = Single.error(new FileNotFoundException("Image on the path \"" + filePath + "\" doesn't exist"));
                    }
                } else {
                    upload = Single.error(new IllegalArgumentException("Provided uploadUrl is invalid: " + uploadUrl));
                }
                return upload;
            } catch (Throwable thrown) {
                // Function1.invoke declares no checked exceptions, so those from readBytes or
                // URLEncoder pass through rethrow unchanged.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions unchanged, without declaring them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts the
            // throw. The unchecked cast performs no run-time check, so the original exception
            // propagates as it is.
            throw (T) thrown;
        }
    }
}

/*
 * Singleton repository for front-desk instructions and their types, stored in the default Realm.
 * createInstruction and updateInstruction write InstructionRecord rows in async transactions. They
 * then enqueue a work request under the unique name "synchronization". The upload methods hand
 * uploader and result-applier functions to the inherited changeRemoteEntity. syncInstructionTypes
 * and syncInstructions merge server lists into Realm and keep rows that still have unsent edits;
 * syncInstructions resolves type ids against the synced type list it is given. Reads come as
 * one-shot Singles on the io scheduler or as live Flowables built by the selector objects passed
 * to getLiveEntities.
 */
package com.welravia.mainapp.instructions.model;

import com.welravia.mainapp.core.model.Photo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import unnamed.DateSettings;
import unnamed.ResourceUtils;
import unnamed.InstructionRecord;
import unnamed.InstructionTypeRecord;
import unnamed.PhotoRecord;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.Resource;
import unnamed.TypeCategory;
import androidx.work.ExistingWorkPolicy;
import io.realm.Sort;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import kotlin.Unit;
import io.reactivex.SingleEmitter;
import kotlin.jvm.functions.Function0;
import androidx.work.OneTimeWorkRequest;

public final class FrontDeskInstructionRepository2 extends RealmRepository {
    public static final FrontDeskInstructionRepository2 INSTANCE = new FrontDeskInstructionRepository2();

    private FrontDeskInstructionRepository2() {
    }

    /**
     * Runs inside the async transaction of createInstruction. A fresh random UUID becomes the
     * client id. The type's remote id and category name are copied from the stored type row with
     * the same local id, so an unknown type leaves both unset. Photos are wrapped in new
     * PhotoRecord objects and saved with the record by insertOrUpdate.
     */
    private static final void copyNewInstruction(FrontDeskInstruction newInstruction, Realm realm) {
        c34.g(newInstruction, "$newInstruction");
        InstructionRecord record = new InstructionRecord(newInstruction);
        record.setClientId(UUID.randomUUID().toString());
        FrontDeskInstructionType type = newInstruction.getType();
        if (type != null) {
            InstructionTypeRecord typeRecord = (InstructionTypeRecord) realm.where(InstructionTypeRecord.class).equalTo("localId", type.getLocalId()).findFirst();
            if (typeRecord != null) {
                record.setTypeId(typeRecord.getRemoteId());
                Number number = typeRecord.getCategoryCode();
                // A null category code gives a null category name instead of a lookup.
                String typeCategory = number != null ? TypeCategory.Companion.nameFor(number.intValue()) : null;
                record.setTypeCategory(typeCategory);
            }
        }
        Photo photo = newInstruction.getPhoto();
        if (photo != null) {
            record.setPhoto(new PhotoRecord(photo));
        }
        Photo photo2 = newInstruction.getSecondPhoto();
        if (photo2 != null) {
            record.setSecondPhoto(new PhotoRecord(photo2));
        }
        realm.insertOrUpdate(record);
    }

    /**
     * Success callback of the create transaction. It queues the create worker's request under
     * "synchronization" with APPEND, so the request runs after work already queued under that
     * name. It then closes the Realm opened in createInstruction and only after that calls the
     * caller's callback.
     */
    private static final void finishCreate(Realm realm, Function0 onInstructionCreated) {
        c34.g(onInstructionCreated, "$onInstructionCreated");
        OneTimeWorkRequest request = CreateInstructionWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
        onInstructionCreated.invoke();
    }

    /**
     * Looks up an instruction by local id and attaches its type, found by the type's local id. A
     * missing row gives a placeholder instruction with the id "invalid_id" instead of null, so
     * callers have to test that id.
     */
    private final FrontDeskInstruction loadInstruction(String id, Realm realm) {
        FrontDeskInstruction instruction;
        InstructionRecord record = (InstructionRecord) realm.where(InstructionRecord.class).equalTo("localId", id).findFirst();
        if (record != null) {
            instruction = new FrontDeskInstruction(record);
            String typeId = record.getTypeLocalId();
            instruction.setType(typeId != null ? loadInstructionType(typeId, realm) : null);
        } else {
            instruction = new FrontDeskInstruction(false, "invalid_id", null, null, null, null, null, null, null, null, null, null, null, null, null, 32765, null);
        }
        return instruction;
    }

    /**
     * Body of getInstruction's Single. It opens the default Realm on the subscribing thread, emits
     * the loaded instruction and closes the Realm again.
     */
    private static final void emitInstruction(String id, SingleEmitter emitter) {
        c34.g(emitter, "emitter");
        if (id != null) {
            Realm realm = Realm.getDefaultInstance();
            FrontDeskInstructionRepository2 frontDeskInstructionRepository2 = INSTANCE;
            c34.d(realm);
            emitter.onSuccess(frontDeskInstructionRepository2.loadInstruction(id, realm));
            realm.close();
        }
    }

    /**
     * Type lookup by local id, also used by ToInstructionMapper for each row of the live list. A
     * missing row yields a placeholder type whose id is "invalid_id".
     */
    final FrontDeskInstructionType loadInstructionType(String id, Realm realm) {
        InstructionTypeRecord record = (InstructionTypeRecord) realm.where(InstructionTypeRecord.class).equalTo("localId", id).findFirst();
        return record != null ? new FrontDeskInstructionType(record) : new FrontDeskInstructionType("invalid_id", null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, false, 262142, null);
    }

    /**
     * Body of getInstructionType's Single, the type counterpart of emitInstruction.
     */
    private static final void emitInstructionType(String id, SingleEmitter emitter) {
        c34.g(emitter, "emitter");
        if (id != null) {
            Realm realm = Realm.getDefaultInstance();
            FrontDeskInstructionRepository2 frontDeskInstructionRepository2 = INSTANCE;
            c34.d(realm);
            emitter.onSuccess(frontDeskInstructionRepository2.loadInstructionType(id, realm));
            realm.close();
        }
    }

    /**
     * Live list of all types sorted by name. findAllAsync can emit before the query has finished,
     * so the filter drops result sets that are not loaded yet. Each loaded set is then turned into
     * a plain list of FrontDeskInstructionType.
     */
    final Flowable<List<FrontDeskInstructionType>> liveInstructionTypesOf(Realm realm) {
        Function1 loadedCheck = InstructionTypeLoadedCheck.INSTANCE;
        Function1 listMapper = InstructionTypeListMapper.INSTANCE;
        Flowable types = realm.where(InstructionTypeRecord.class).sort("name").findAllAsync().asFlowable().filter(o -> (Boolean) loadedCheck.invoke(o)).flatMap(o -> (Publisher) listMapper.invoke(o));
        c34.f(types, "flatMap(...)");
        return types;
    }

    /**
     * Live list of instructions that have no expiration date, or that expire no earlier than now
     * adjusted by ResourceUtils.adjustDate with the DateSettings value, newest start date first.
     * The cutoff is computed once, when the query is built, so it does not move while the Flowable
     * stays subscribed.
     */
    final Flowable<List<FrontDeskInstruction>> liveInstructionsOf(Realm realm) {
        Function1 loadedCheck = InstructionLoadedCheck.INSTANCE;
        Function1 listMapper = new InstructionListMapper(realm);
        Flowable instructions = realm.where(InstructionRecord.class).isNull("expirationDate").or().greaterThanOrEqualTo("expirationDate", ResourceUtils.adjustDate(new Date(), DateSettings.INSTANCE.getValue())).sort("startDate", Sort.DESCENDING).findAllAsync().asFlowable().filter(o -> (Boolean) loadedCheck.invoke(o)).flatMap(o -> (Publisher) listMapper.invoke(o));
        c34.f(instructions, "flatMap(...)");
        return instructions;
    }

    /**
     * Runs inside updateInstruction's transaction. It marks the row updated so
     * UpdatedInstructionsQuery selects it, copies the editable fields and resolves the type again.
     * If no row has that local id, nothing is written.
     */
    private static final void applyInstructionUpdate(FrontDeskInstruction updatedInstruction, Realm realm) {
        c34.g(updatedInstruction, "$updatedInstruction");
        InstructionRecord record = (InstructionRecord) realm.where(InstructionRecord.class).equalTo("localId", updatedInstruction.getLocalId()).findFirst();
        if (record != null) {
            record.setUpdated(true);
            record.setDescription(updatedInstruction.getDescription());
            record.setStartDate(updatedInstruction.getStartDate());
            record.setExpirationDate(updatedInstruction.getExpirationDate());
            FrontDeskInstructionType type = updatedInstruction.getType();
            if (type != null) {
                // The type's local id is stored even when no type row matches; typeId and the
                // category then keep their previous values.
                record.setTypeLocalId(type.getLocalId());
                InstructionTypeRecord typeRecord = (InstructionTypeRecord) realm.where(InstructionTypeRecord.class).equalTo("localId", type.getLocalId()).findFirst();
                if (typeRecord != null) {
                    record.setTypeId(typeRecord.getRemoteId());
                    Number number = typeRecord.getCategoryCode();
                    String typeCategory = number != null ? TypeCategory.Companion.nameFor(number.intValue()) : null;
                    record.setTypeCategory(typeCategory);
                }
            }
            Photo photo = updatedInstruction.getPhoto();
            if (photo != null) {
                String photoId = photo.getLocalId();
                PhotoRecord photo2 = record.getPhoto();
                // A photo is replaced only when its local id differs from the stored one. For
                // example, id "p1" on both sides keeps the existing row. A new id deletes the old
                // row first and then copies in a fresh one.
                if (!c34.b(photoId, photo2 != null ? photo2.getLocalId() : null)) {
                    RealmObject photo3 = record.getPhoto();
                    if (photo3 != null) {
                        photo3.deleteFromRealm();
                    }
                    record.setPhoto(realm.copyToRealm(new PhotoRecord(photo)));
                }
            } else {
                // A photo removed in the edit deletes the stored photo row.
                RealmObject photo4 = record.getPhoto();
                if (photo4 != null) {
                    photo4.deleteFromRealm();
                }
            }
            // The second photo follows the same rules: keep it when the ids match, otherwise
            // replace or delete it.
            Photo photo5 = updatedInstruction.getSecondPhoto();
            if (photo5 != null) {
                String secondPhotoId = photo5.getLocalId();
                PhotoRecord secondPhotoRecord = record.getSecondPhoto();
                if (!c34.b(secondPhotoId, secondPhotoRecord != null ? secondPhotoRecord.getLocalId() : null)) {
                    RealmObject oldSecondPhoto = record.getSecondPhoto();
                    if (oldSecondPhoto != null) {
                        oldSecondPhoto.deleteFromRealm();
                    }
                    record.setSecondPhoto(realm.copyToRealm(new PhotoRecord(photo5)));
                }
            } else {
                RealmObject removedSecondPhoto = record.getSecondPhoto();
                if (removedSecondPhoto != null) {
                    removedSecondPhoto.deleteFromRealm();
                }
            }
        }
    }

    /**
     * Edit counterpart of finishCreate. It queues the update worker's request under the same
     * "synchronization" name with APPEND, so creates and edits run in the order they were queued.
     */
    private static final void finishUpdate(Realm realm, Function0 onInstructionUpdated) {
        c34.g(onInstructionUpdated, "$onInstructionUpdated");
        OneTimeWorkRequest request = UpdateInstructionWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
        onInstructionUpdated.invoke();
    }

    /**
     * Logs the analytics event, then writes the new instruction asynchronously. The Realm opened
     * here is closed in the success callback, finishCreate, which also calls onInstructionCreated.
     */
    public final void createInstruction(final FrontDeskInstruction newInstruction, final Function0<Unit> onInstructionCreated) {
        c34.g(newInstruction, "newInstruction");
        c34.g(onInstructionCreated, "onInstructionCreated");
        ResourceUtils.logEvent(ResourceUtils.getAnalytics(), "Instruction_Added", null);
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> copyNewInstruction(newInstruction, transactionRealm),
                () -> finishCreate(realm, onInstructionCreated));
    }

    /**
     * uploadCreatedInstructions's call: in this repository CreatedInstructionsQuery means the query of
     * created InstructionRecord rows (CreatedInstructionsQuery.2.java, joined as RECORDS).
     */
    private Single changeRemoteEntity(CreatedInstructionsQuery query, Function1 upload, Function3 apply) {
        return super.changeRemoteEntity((Function1) CreatedInstructionsQuery.RECORDS, upload, apply);
    }

    /**
     * Create counterpart of uploadUpdatedInstructions, pairing CreateInstructionUploader with
     * CreateResultApplier.
     */
    public final Single<List<Resource<InstructionRecord>>> uploadCreatedInstructions() {
        return changeRemoteEntity(CreatedInstructionsQuery.INSTANCE, CreateInstructionUploader.INSTANCE, CreateResultApplier.INSTANCE);
    }

    /**
     * One-shot read; subscribeOn moves the Realm work in emitInstruction onto an io thread.
     */
    public final Single<FrontDeskInstruction> getInstruction(final String id) {
        Single single = Single.create(emitter -> emitInstruction(id, emitter)).subscribeOn(Schedulers.io());
        c34.f(single, "subscribeOn(...)");
        return single;
    }

    public final Single<FrontDeskInstructionType> getInstructionType(final String id) {
        Single single = Single.create(emitter -> emitInstructionType(id, emitter)).subscribeOn(Schedulers.io());
        c34.f(single, "subscribeOn(...)");
        return single;
    }

    /**
     * Merges the server's instruction list into Realm and returns every stored instruction; as it
     * inserts and deletes rows, it has to run inside a write transaction. Steps: build maps from
     * the synced types and from the non-created local rows, drop duplicate server entries, upsert
     * server rows unless the local row has unsent edits, delete unmatched local rows, then delete
     * rows with unsent edits whose remote id the server list lacks.
     */
    public final RealmResults<InstructionRecord> syncInstructions(List<? extends InstructionTypeRecord> syncedInstructionTypes, List<? extends InstructionRecord> newInstructions, Realm realm) {
        c34.g(syncedInstructionTypes, "syncedInstructionTypes");
        c34.g(newInstructions, "newInstructions");
        c34.g(realm, "realm");
        HashMap remoteMap = getRemoteMap(syncedInstructionTypes);
        // Only rows whose isCreated is false can be replaced or deleted, so rows created locally
        // and not yet uploaded survive every sync.
        RealmResults unsynced = realm.where(InstructionRecord.class).equalTo("isCreated", Boolean.FALSE).findAll();
        c34.d(unsynced);
        HashMap remoteMap2 = getRemoteMap(unsynced);
        // keep only the first instruction for each remote identifier
        HashSet identifiers = new HashSet<>();
        ArrayList distinctInstructions = new ArrayList<>();
        for (Object newInstruction : newInstructions) {
            // HashSet.add returns false for a repeat, so server identifiers A, B, A leave the list
            // as A, B.
            if (identifiers.add(((RemoteEntity) newInstruction).getRemoteEntityIdentifier())) {
                distinctInstructions.add(newInstruction);
            }
        }
        for (Object newInstruction : distinctInstructions) {
            RemoteEntity entity = (RemoteEntity) newInstruction;
            // Removing the entry marks the local row as matched; whatever is left in the map
            // afterwards is treated as stale.
            RealmObject existing = (RealmObject) remoteMap2.remove(entity.getRemoteEntityIdentifier());
            // local edits that are not uploaded yet win over the server copy
            if (existing == null || !((RemoteEntity) existing).isUpdated()) {
                if (existing != null) {
                    // The server copy takes over the existing local id, so lookups by localId
                    // still find the row after the upsert.
                    entity.setLocalId(((RemoteEntity) existing).getLocalId());
                }
                InstructionRecord record = (InstructionRecord) newInstruction;
                InstructionRecord existingRecord = (InstructionRecord) existing;
                if (existingRecord != null) {
                    // The matched local row's photo rows are deleted before the upsert.
                    RealmObject photo = existingRecord.getPhoto();
                    if (photo != null) {
                        photo.deleteFromRealm();
                    }
                }
                if (existingRecord != null) {
                    RealmObject secondPhoto = existingRecord.getSecondPhoto();
                    if (secondPhoto != null) {
                        secondPhoto.deleteFromRealm();
                    }
                }
                if (record != null) {
                    // The local type id and the category name are filled in from the synced type
                    // list by the row's type id. Both become null when that id is not in the list.
                    InstructionTypeRecord typeRecord = (InstructionTypeRecord) remoteMap.get(record.getTypeId());
                    record.setTypeLocalId(typeRecord != null ? typeRecord.getLocalId() : null);
                    InstructionTypeRecord categoryRecord = (InstructionTypeRecord) remoteMap.get(record.getTypeId());
                    String typeCategory = null;
                    if (categoryRecord != null) {
                        Number number = categoryRecord.getCategoryCode();
                        if (number != null) {
                            typeCategory = TypeCategory.Companion.nameFor(number.intValue());
                        }
                    }
                    record.setTypeCategory(typeCategory);
                }
                realm.insertOrUpdate(record);
            }
        }
        // Rows still in the map had no server counterpart, including ones with unsent edits. They
        // are deleted together with their photos.
        Collection values = remoteMap2.values();
        c34.f(values, "<get-values>(...)");
        for (Object value : values) {
            RealmObject stale = (RealmObject) value;
            InstructionRecord staleRecord = (InstructionRecord) stale;
            if (staleRecord != null) {
                RealmObject photo = staleRecord.getPhoto();
                if (photo != null) {
                    photo.deleteFromRealm();
                }
            }
            if (staleRecord != null) {
                RealmObject secondPhoto = staleRecord.getSecondPhoto();
                if (secondPhoto != null) {
                    secondPhoto.deleteFromRealm();
                }
            }
            stale.deleteFromRealm();
        }
        // A second pass over rows with unsent edits deletes any whose remote id is missing from
        // the map built from the full server list, duplicates included.
        RealmResults pendingUpdates = realm.where(InstructionRecord.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!pendingUpdates.isEmpty()) {
            HashMap remoteMap3 = getRemoteMap(newInstructions);
            c34.d(pendingUpdates);
            for (Object result : pendingUpdates) {
                RealmObject updated = (RealmObject) result;
                if (remoteMap3.get(((RemoteEntity) updated).getRemoteId()) == null) {
                    InstructionRecord updatedRecord = (InstructionRecord) updated;
                    if (updatedRecord != null) {
                        RealmObject photo = updatedRecord.getPhoto();
                        if (photo != null) {
                            photo.deleteFromRealm();
                        }
                    }
                    if (updatedRecord != null) {
                        RealmObject secondPhoto = updatedRecord.getSecondPhoto();
                        if (secondPhoto != null) {
                            secondPhoto.deleteFromRealm();
                        }
                    }
                    updated.deleteFromRealm();
                }
            }
        }
        // A fresh query over every instruction, locally created ones included.
        RealmResults allInstructions = realm.where(InstructionRecord.class).findAll();
        c34.f(allInstructions, "findAll(...)");
        return allInstructions;
    }

    /**
     * The same merge for types, without photos or type resolution. It upserts unless the local row
     * has unsent edits, deletes unmatched non-created rows, then drops rows with unsent edits that
     * are absent from the server list, and returns every stored type.
     */
    public final RealmResults<InstructionTypeRecord> syncInstructionTypes(List<? extends InstructionTypeRecord> newInstructionTypes, Realm realm) {
        c34.g(newInstructionTypes, "newInstructionTypes");
        c34.g(realm, "realm");
        RealmResults unsynced = realm.where(InstructionTypeRecord.class).equalTo("isCreated", Boolean.FALSE).findAll();
        c34.d(unsynced);
        HashMap remoteMap = getRemoteMap(unsynced);
        // keep only the first type for each remote identifier
        HashSet identifiers = new HashSet<>();
        ArrayList distinctTypes = new ArrayList<>();
        for (Object newType : newInstructionTypes) {
            if (identifiers.add(((RemoteEntity) newType).getRemoteEntityIdentifier())) {
                distinctTypes.add(newType);
            }
        }
        for (Object newType : distinctTypes) {
            RemoteEntity entity = (RemoteEntity) newType;
            RealmObject existing = (RealmObject) remoteMap.remove(entity.getRemoteEntityIdentifier());
            // A local type with unsent edits is neither overwritten nor deleted in this loop.
            if (existing == null || !((RemoteEntity) existing).isUpdated()) {
                if (existing != null) {
                    entity.setLocalId(((RemoteEntity) existing).getLocalId());
                }
                realm.insertOrUpdate((InstructionTypeRecord) newType);
            }
        }
        Collection values = remoteMap.values();
        c34.f(values, "<get-values>(...)");
        for (Object value : values) {
            RealmObject stale = (RealmObject) value;
            stale.deleteFromRealm();
        }
        RealmResults pendingUpdates = realm.where(InstructionTypeRecord.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!pendingUpdates.isEmpty()) {
            HashMap remoteMap2 = getRemoteMap(newInstructionTypes);
            c34.d(pendingUpdates);
            for (Object result : pendingUpdates) {
                RealmObject updated = (RealmObject) result;
                if (remoteMap2.get(((RemoteEntity) updated).getRemoteId()) == null) {
                    updated.deleteFromRealm();
                }
            }
        }
        RealmResults allTypes = realm.where(InstructionTypeRecord.class).findAll();
        c34.f(allTypes, "findAll(...)");
        return allTypes;
    }

    /**
     * Each observe method gives getLiveEntities a selector that takes a Realm and builds the
     * Flowable from it.
     */
    public final Flowable<List<FrontDeskInstructionType>> observeInstructionTypes() {
        return getLiveEntities(LiveInstructionTypesSelector.INSTANCE);
    }

    public final Flowable<List<FrontDeskInstruction>> observeInstructions() {
        return getLiveEntities(LiveInstructionsSelector.INSTANCE);
    }

    /**
     * A new selector object is made on each call, unlike the shared INSTANCE selectors. It counts
     * rows that still have a create or an edit to upload.
     */
    public final Flowable<Integer> observeInstructionCount() {
        return getLiveEntities(new LiveInstructionCountSelector());
    }

    /**
     * Same flow as createInstruction, with the edit event, applyInstructionUpdate and
     * finishUpdate.
     */
    public final void updateInstruction(final FrontDeskInstruction updatedInstruction, final Function0<Unit> onInstructionUpdated) {
        c34.g(updatedInstruction, "updatedInstruction");
        c34.g(onInstructionUpdated, "onInstructionUpdated");
        ResourceUtils.logEvent(ResourceUtils.getAnalytics(), "Instruction_Edited", null);
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> applyInstructionUpdate(updatedInstruction, transactionRealm),
                () -> finishUpdate(realm, onInstructionUpdated));
    }

    /**
     * Pairs UpdatedInstructionsQuery, which selects rows that are updated but not created, with
     * the update uploader and the update applier.
     */
    public final Single<List<Resource<InstructionRecord>>> uploadUpdatedInstructions() {
        return changeRemoteEntity(UpdatedInstructionsQuery.INSTANCE, UpdateInstructionUploader.INSTANCE, UpdateResultApplier.INSTANCE);
    }

    /** The name FrontDeskInstructionRepository3 looks a type up by. */
    public final Single<FrontDeskInstructionType> getInstructionById(String id) {
        return getInstructionType(id);
    }

    /** The name FrontDeskInstructionRepository3 observes the types by. */
    public final Flowable<List<FrontDeskInstructionType>> getLiveInstructions() {
        return observeInstructionTypes();
    }
}

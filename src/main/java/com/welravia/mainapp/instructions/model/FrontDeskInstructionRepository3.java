package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import unnamed.ApiService;
import unnamed.BetaRepository;
import kotlin.io.CloseableKt;
import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import unnamed.RealmRepository;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import unnamed.RemoteEntity;
import kotlin.Unit;

/**
 * Chooses between Realm-backed storage and the older repository for each call, depending on the
 * current beta status.
 */
public final class FrontDeskInstructionRepository3 {
    private final ApiService apiService;
    private final FrontDeskInstructionRepository2 frontDeskRepositoryOld;
    private final BetaRepository betaRepository;
    private final RealmRepository baseRepositoryDelegate;

    public FrontDeskInstructionRepository3(ApiService apiService, FrontDeskInstructionRepository2 frontDeskRepositoryOld, BetaRepository betaRepository, RealmRepository baseRepositoryDelegate) {
        this.apiService = apiService;
        this.frontDeskRepositoryOld = frontDeskRepositoryOld;
        this.betaRepository = betaRepository;
        this.baseRepositoryDelegate = baseRepositoryDelegate;
    }

    /**
     * Fetches the instructions from the API and unwraps the list. Nothing is written to Realm
     * here.
     */
    public final Single<List<FrontDeskInstructionEntity>> getAllInstructions() {
        Single response = this.apiService.getFrontDeskInstructions();
        Function1 extractor = RealmResultsExtractor.INSTANCE;
        Single instructions = response.map(o -> (List) extractor.invoke(o));
        return instructions;
    }

    public final Single<FrontDeskInstructionType> getInstructionById(final String id) {
        // Only the first beta status is used. If the status stream completes without emitting, the
        // lookup fails.
        Single betaStatus = this.betaRepository.observeBetaStatus().firstOrError();
        final class InstructionLookup extends KotlinLambda<SingleSource<? extends FrontDeskInstructionType>> implements Function1<Boolean, SingleSource<? extends FrontDeskInstructionType>> {
            private static void emitInstruction(String localId, FrontDeskInstructionRepository3 repository, SingleEmitter emitter) {
                // With a null id nothing is emitted, and the returned Single never completes.
                if (localId != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Objects.requireNonNull(realm);
                    // The result is built before the Realm is closed, so the emitted value does
                    // not depend on that instance staying open.
                    emitter.onSuccess(FrontDeskInstructionRepository3.resolveInstruction(repository, localId, realm));
                    realm.close();
                }
            }

            @Override
            public final SingleSource<? extends FrontDeskInstructionType> invoke(Boolean isInBeta) {
                Single lookup;
                if (isInBeta.booleanValue()) {
                    String lookupId = id;
                    FrontDeskInstructionRepository3 repository = FrontDeskInstructionRepository3.this;
                    // The Realm is opened and closed on the Schedulers.io() thread where the lookup
                    // runs.
                    lookup = Single.create(emitter -> emitInstruction(lookupId, repository, emitter)).subscribeOn(Schedulers.io());
                    Objects.requireNonNull(lookup);
                } else {
                    lookup = (Single) FrontDeskInstructionRepository3.getFrontDeskRepositoryOld(FrontDeskInstructionRepository3.this).getInstructionById(id);
                }
                return lookup;
            }

            InstructionLookup() {
                super(1);
            }
        }

        Function1 function = new InstructionLookup();
        Single instruction = betaStatus.flatMap(o -> (SingleSource) function.invoke(o));
        return instruction;
    }

    public final Flowable<List<FrontDeskInstructionType>> observeAllInstructions() {
        Flowable betaStatus = this.betaRepository.observeBetaStatus();
        final class LiveInstructionsMapper extends KotlinLambda<Publisher<? extends List<? extends FrontDeskInstructionType>>> implements Function1<Boolean, Publisher<? extends List<? extends FrontDeskInstructionType>>> {
            @Override
            public final Publisher<? extends List<FrontDeskInstructionType>> invoke(Boolean isInBeta) {
                // flatMap keeps each earlier source subscribed. After the beta status changes,
                // both sources can emit.
                Flowable result = isInBeta.booleanValue()
                        ? FrontDeskInstructionRepository3.getBaseRepositoryDelegate(FrontDeskInstructionRepository3.this).getLiveEntities(new LiveInstructionsQuery(FrontDeskInstructionRepository3.this))
                        : FrontDeskInstructionRepository3.getFrontDeskRepositoryOld(FrontDeskInstructionRepository3.this).getLiveInstructions();
                return result;
            }

            LiveInstructionsMapper() {
                super(1);
            }
        }

        Function1 function = new LiveInstructionsMapper();
        Flowable instructions = betaStatus.flatMap(o -> (Publisher) function.invoke(o));
        return instructions;
    }

    public final void saveInstructions(List<? extends FrontDeskInstructionEntity> frontDeskInstructions) {
        // closeFinally closes the Realm whether the call succeeds or throws. The original failure
        // is then rethrown.
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;

        try {
            realm.F0(transactionRealm -> syncInstructionsWithRemote(frontDeskInstructions, transactionRealm));
            Unit ignored = Unit.INSTANCE;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(realm, failure);
        }
    }

    public static final RealmRepository getBaseRepositoryDelegate(FrontDeskInstructionRepository3 repository) {
        return repository.baseRepositoryDelegate;
    }

    public static final FrontDeskInstructionRepository2 getFrontDeskRepositoryOld(FrontDeskInstructionRepository3 repository) {
        return repository.frontDeskRepositoryOld;
    }

    private final FrontDeskInstructionType findInstructionByLocalId(String localId, Realm realm) {
        FrontDeskInstructionEntity instruction = (FrontDeskInstructionEntity) realm.where(FrontDeskInstructionEntity.class).equalTo("localId", localId).findFirst();
        // A missing localId yields a placeholder with id "invalid_id" instead of null, so callers
        // always receive a value.
        return instruction != null
                ? new FrontDeskInstructionType(instruction)
                : new FrontDeskInstructionType("invalid_id", null, null, null, null, null, null, null, false, null,
                null, null, null, null, null, null, null, false, 262142, null);
    }

    private final Flowable<List<FrontDeskInstructionType>> queryInstructions(Realm realm) {
        Flowable results = realm.where(FrontDeskInstructionEntity.class).K("name").findAllAsync().i();
        Function1 loadedChecker = LoadedChecker.INSTANCE;
        // An async query first reports results that are not yet loaded. Dropping them keeps an
        // empty list from being published too early.
        Flowable loadedResults = results.filter(o -> (Boolean) loadedChecker.invoke(o));
        Function1 listMapper = InstructionListMapper.INSTANCE;
        Flowable instructions = loadedResults.flatMap(o -> (Publisher) listMapper.invoke(o));
        return instructions;
    }

    private final void syncInstructionsWithRemote(List frontDeskInstructions, Realm realm) {
        RealmRepository delegate = this.baseRepositoryDelegate;
        Objects.requireNonNull(realm);
        // Only entries with isCreated false take part in matching. Locally created entries are
        // left alone by this step.
        RealmResults localResults = realm.where(FrontDeskInstructionEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();
        Objects.requireNonNull(localResults);
        // Map of local entries, looked up below by each incoming entity's remote identifier.
        HashMap remoteMap = delegate.getRemoteMap(localResults);

        // Keep only the first incoming entity per remote identifier.
        HashSet seenIdentifiers = new HashSet<>();
        ArrayList distinctInstructions = new ArrayList<>();
        for (Object item : frontDeskInstructions) {
            if (seenIdentifiers.add(((RemoteEntity) item).getRemoteEntityIdentifier())) {
                distinctInstructions.add(item);
            }
        }

        for (Object item : distinctInstructions) {
            RemoteEntity incoming = (RemoteEntity) item;
            // Removing each match means that, after the loop, the map holds only local entries
            // with no incoming counterpart.
            RealmObject existing = (RealmObject) remoteMap.remove(incoming.getRemoteEntityIdentifier());
            boolean shouldSave = true;
            if (existing != null) {
                // A local entry marked isUpdated keeps its edits, and the incoming copy is not
                // saved.
                shouldSave = !((RemoteEntity) existing).isUpdated();
            }
            if (shouldSave) {
                if (existing != null) {
                    // The incoming object takes the existing entry's local id, so it is stored
                    // under the same local identity.
                    incoming.setLocalId(((RemoteEntity) existing).getLocalId());
                }
                realm.U0((RealmObject) item);
            }
        }

        // Local entries without a matching incoming entity are deleted.
        Collection staleEntities = remoteMap.values();
        for (Object stale : staleEntities) {
            ((RealmObject) stale).deleteFromRealm();
        }

        // Second pass: updated, non-created entries whose remote id is missing from the full
        // incoming list are deleted.
        RealmResults updatedResults = realm.where(FrontDeskInstructionEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedResults.isEmpty()) {
            // Built from the full list, duplicates included, and only when updated entries exist.
            HashMap incomingMap = delegate.getRemoteMap(frontDeskInstructions);
            Objects.requireNonNull(updatedResults);
            for (Object updated : updatedResults) {
                if (incomingMap.get(((RemoteEntity) updated).getRemoteId()) == null) {
                    ((RealmObject) updated).deleteFromRealm();
                }
            }
        }

        realm.where(FrontDeskInstructionEntity.class).findAll();
    }

    public static final Flowable observeInstructions(FrontDeskInstructionRepository3 repository, Realm realm) {
        return repository.queryInstructions(realm);
    }

    public static final FrontDeskInstructionType resolveInstruction(FrontDeskInstructionRepository3 repository, String localId, Realm realm) {
        return repository.findInstructionByLocalId(localId, realm);
    }
}

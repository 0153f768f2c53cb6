/*
 * WorkManager worker that syncs front-desk instruction types and instructions for the current
 * building. isAvailable requires the building's FRONT_DESK module. sync reads the beta flag, and
 * only in beta does it fetch types and instructions in parallel on the IO scheduler, zip them into
 * one result and save each non-null list to its repository. Outside beta it returns a result
 * without any fetch, and errors become results that carry the throwable. The three repositories
 * are resolved eagerly from Koin in the constructor, and the companion builds the
 * network-constrained one-time request.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypeRepository;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.schedulers.Schedulers;
import unnamed.FrontDeskInstruction;
import unnamed.FrontDeskInstructionType;
import unnamed.FrontDeskInstructionsSyncResult;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import unnamed.ModuleModel;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import org.koin.core.component.KoinScopeComponent;
import unnamed.SettingsRepository;
import unnamed.SyncResult;
import androidx.work.Constraints;

/**
 * Worker to sync front desk instructions.
 */
public final class SyncFrontDeskInstructionsWorker extends BaseSyncResultWorker implements KoinComponent {

    private static final String TAG;
    public static final Companion Companion;
    public static final int BATCH_LIMIT;

    private final SettingsRepository settingsRepository;
    private final FrontDeskInstructionTypeRepository typeRepository;
    /**
     * Resolved once per worker instance in the constructor and shared by the fetch and save steps
     * of sync.
     */
    private final FrontDeskInstructionRepository instructionRepository;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public SyncFrontDeskInstructionsWorker (Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);

        // Resolve from the worker's own scope if it has one, else from the root scope.
        boolean isScoped = (Object) this instanceof KoinScopeComponent;

        // The lookup is by Kotlin class with no qualifier or parameters. If Koin has no definition
        // for the type, resolution throws and the worker cannot be constructed.
        this.typeRepository = (FrontDeskInstructionTypeRepository) (isScoped ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(FrontDeskInstructionTypeRepository.class),
                null,
                null);

        this.instructionRepository = (FrontDeskInstructionRepository) (isScoped ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(FrontDeskInstructionRepository.class),
                null,
                null);

        this.settingsRepository = (SettingsRepository) (isScoped ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(SettingsRepository.class),
                null,
                null);
    }

    @Override
    public String getTag () {
        return SyncFrontDeskInstructionsWorker.TAG;
    }

    /**
     * Static accessors that the anonymous functions in sync use to reach the repositories through
     * the outer instance.
     */
    public static final FrontDeskInstructionTypeRepository getTypeRepository(SyncFrontDeskInstructionsWorker syncFrontDeskInstructionsWorker) {
        return syncFrontDeskInstructionsWorker.typeRepository;
    }

    public static final FrontDeskInstructionRepository getInstructionRepository(SyncFrontDeskInstructionsWorker syncFrontDeskInstructionsWorker) {
        return syncFrontDeskInstructionsWorker.instructionRepository;
    }

    @Override
    public boolean isAvailable() {
        var building = BuildingRepository.INSTANCE.getBuilding();
        // A null building means the worker is unavailable.
        return building != null && building.isModuleAvailable(ModuleModel.ModuleType.FRONT_DESK);
    }

    @Override
    public Single<SyncResult> sync() {
        return this.settingsRepository
                .observeFrontDeskInstructionsBeta()
                .firstOrError()
                .<FrontDeskInstructionsSyncResult>flatMap(new Function1<Boolean, SingleSource<? extends FrontDeskInstructionsSyncResult>>() {
                    @Override
                    public SingleSource<? extends FrontDeskInstructionsSyncResult> invoke (Boolean isInBeta) {
                        if (isInBeta) {
                            // subscribeOn(Schedulers.io()) on each source lets zip subscribe to
                            // both fetches concurrently rather than one after the other.
                            Single<List<FrontDeskInstructionType>> typeSource = SyncFrontDeskInstructionsWorker.getTypeRepository(SyncFrontDeskInstructionsWorker.this).fetchTypes()
                                    .subscribeOn(Schedulers.io());
                            // The raw cast adapts the declared type of getInstructions to the list
                            // type that zip expects.
                            Single<List<FrontDeskInstruction>> instructionsSource = (Single) SyncFrontDeskInstructionsWorker.getInstructionRepository(SyncFrontDeskInstructionsWorker.this).getInstructions()
                                    .subscribeOn(Schedulers.io());

                            // zip emits only after both fetches succeed. If either fails, the
                            // zipped Single fails and onErrorReturn produces a result with no
                            // lists, so partial data is not saved.
                            return Single.zip(typeSource, instructionsSource, TypesAndInstructionsCombiner.INSTANCE::invoke);
                        } else {
                            // Outside beta no lists are passed, so the save step below has nothing
                            // to store.
                            return Single.just(new FrontDeskInstructionsSyncResult(null, null, false,
                                    null, 15,
                                    null));
                        }
                    }
                }::invoke).onErrorReturn(new Function1<Throwable, FrontDeskInstructionsSyncResult>() {
                    @Override
                    public FrontDeskInstructionsSyncResult invoke (Throwable t) {
                        return new FrontDeskInstructionsSyncResult(null, null, false,
                                t, 3,
                                null);
                    }
                }::invoke).map(new Function1<FrontDeskInstructionsSyncResult, SyncResult>() {
                    @Override
                    public SyncResult invoke (FrontDeskInstructionsSyncResult syncResult) {
                        // Each list is saved only on success and only if it is non-null. Types are
                        // saved before instructions.
                        if (syncResult.isSuccessful()) {
                            List<FrontDeskInstructionType> types = syncResult.getTypes();
                            if (types != null) {
                                SyncFrontDeskInstructionsWorker.getTypeRepository(SyncFrontDeskInstructionsWorker.this).saveTypes(types);
                            }

                            List<FrontDeskInstruction> instructions = syncResult.getInstructions();
                            if (instructions != null) {
                                SyncFrontDeskInstructionsWorker.getInstructionRepository(SyncFrontDeskInstructionsWorker.this).syncInstructions(instructions);
                            }
                        }

                        // The result is returned as is, and this worker does not record a failed
                        // result anywhere.
                        return syncResult;
                    }
                }::invoke);
    }

    static {
        Companion = new Companion();
        BATCH_LIMIT = 8;
        String simpleName = SyncFrontDeskInstructionsWorker.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Creates the one-time work request for this worker.
     */
    public static final class Companion {

        private Companion () {}

        public final String getWorkerTag () {
            return SyncFrontDeskInstructionsWorker.TAG;
        }

        /**
         * Uses the same network constraint and tag pattern as the other sync workers.
         */
        public final OneTimeWorkRequest createWorkRequest () {
            return new OneTimeWorkRequest.Builder(SyncFrontDeskInstructionsWorker.class)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .addTag(getWorkerTag())
                    .build();
        }
    }

}

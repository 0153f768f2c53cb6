/*
 * Background job that pushes pending instruction changes. It resolves
 * FrontDeskInstructionRepository from Koin when constructed, uploads pending updates, then pending
 * images, and reports success. Its Companion builds the one-time request that schedules the job.
 * That request runs only while a network is connected and is tagged with the class's simple name.
 */
package com.welravia.mainapp.instructions.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import java.util.List;

import kotlin.jvm.functions.Function1;

import androidx.work.Constraints;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import unnamed.KotlinLambda;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import unnamed.Payload;
import kotlin.jvm.internal.Reflection;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class UpdateInstructionWorker extends RxWorker implements KoinComponent {
    /**
     * Resolved from Koin when the worker is constructed: from this object's own scope if it is a
     * KoinScopeComponent, otherwise from the root scope.
     */
    private final FrontDeskInstructionRepository repository = (FrontDeskInstructionRepository) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(FrontDeskInstructionRepository.class), null, null);
    public static final UpdateInstructionWorker.Companion companion = new UpdateInstructionWorker.Companion((DefaultConstructorMarker) null);
    /** The name the repositories reach the request builder by. */
    public static final UpdateInstructionWorker.Companion Companion = companion;

    public static final int MAX_ATTEMPTS;
    private static final String LOG_TAG;

    public UpdateInstructionWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        Single uploads = this.repository.uploadPendingUpdates();
        final class CreateWorkMapper extends KotlinLambda<SingleSource<? extends List<? extends unnamed.Result<Payload>>>> implements Function1<List<? extends unnamed.Result<? extends Object>>, SingleSource<? extends List<? extends unnamed.Result<Payload>>>> {
            @Override
            public final SingleSource<? extends List<unnamed.Result<Payload>>> invoke(List<? extends unnamed.Result<? extends Object>> it) {
                return (SingleSource) UpdateInstructionWorker.this.repository.uploadPendingImages();
            }

            CreateWorkMapper() {
                super(1);
            }
        }

        Function1 function = new CreateWorkMapper();
        Single uploadsWithImages = uploads.flatMap(o -> (SingleSource) function.invoke(o));
        Function1 successMapper = SuccessResultMapper.INSTANCE;
        Single result = uploadsWithImages.flatMap(o -> (SingleSource) successMapper.invoke(o)).onErrorReturn(e -> ListenableWorker.Result.success());
        return result;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static final FrontDeskInstructionRepository getRepository(UpdateInstructionWorker worker) {
        return worker.repository;
    }

    static {
        // LOG_TAG is the simple class name, "UpdateInstructionWorker", and getTag() also uses it
        // as the request tag.
        MAX_ATTEMPTS = 8;
        String simpleName = UpdateInstructionWorker.class.getSimpleName();
        LOG_TAG = simpleName;
    }

    public static final class Companion {
        /** The name the repositories call buildWorkRequest by. */
        public final OneTimeWorkRequest buildRequest() {
            return buildWorkRequest();
        }

        public final String getTag() {
            return UpdateInstructionWorker.LOG_TAG;
        }

        public final OneTimeWorkRequest buildWorkRequest() {
            // WorkManager holds this request until a network connection is available.
            // ArrayCreatingInputMerger combines inputs from several prerequisite works into arrays
            // per key, and the request carries LOG_TAG as its tag.
            return ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(UpdateInstructionWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).setInputMerger(ArrayCreatingInputMerger.class).addTag(this.getTag()).build();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Runs background work that uploads pending front-desk instruction creates and then pending images
 * through FrontDeskInstructionRepository, and reports success to WorkManager whatever happens. The
 * repository is fetched from Koin when the worker is constructed. createWork chains the two
 * uploads so images start only after the create upload has emitted. The static factory builds the
 * matching one-time request, which waits for a network connection and carries a tag equal to the
 * class's simple name.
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
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import unnamed.KotlinLambda;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import kotlin.jvm.internal.Reflection;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import unnamed.UploadResponse;
import unnamed.Resource;

public final class CreateInstructionWorker extends RxWorker implements KoinComponent {

    public static final int $stable = 8;
    public static final WorkFactory factory = new WorkFactory(null);
    /** The name the repositories reach the request builder by. */
    public static final WorkFactory Companion = factory;
    /**
     * Set in the static block to the class's simple name, so renaming the class changes the tag
     * that queued work is found by.
     */
    private static final String tag;
    private final FrontDeskInstructionRepository useCase;

    public CreateInstructionWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
        // This final class implements KoinComponent but not KoinScopeComponent, so the check is
        // always false and the repository comes from Koin's root scope.
        this.useCase = (FrontDeskInstructionRepository) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(FrontDeskInstructionRepository.class), null, null);
    }

    private static final SingleSource createWork$lambda$0(Function1 tmp0, Object obj) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        return (SingleSource) tmp0.invoke(obj);
    }

    private static final SingleSource createWork$lambda$3$lambda$0(Function1 tmp0, Object obj) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        return (SingleSource) tmp0.invoke(obj);
    }

    /**
     * Maps any error to success, so a failed upload never makes WorkManager retry or fail the
     * work.
     */
    private static final ListenableWorker.Result createWork$lambda$3$lambda$2(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ListenableWorker.Result.success();
    }

    // Uploads pending creates, then pending images; an error still ends in success
    @Override
    public Single<ListenableWorker.Result> createWork() {
        // UploadImagesStep discards the list this emits; only its arrival starts the image upload,
        // and an error here skips images entirely.
        Single uploadPendingCreates = this.useCase.uploadPendingCreates();
        final class UploadImagesStep extends KotlinLambda<SingleSource<? extends List<? extends Resource<UploadResponse>>>>
                implements Function1<List<? extends Resource<? extends Object>>, SingleSource<? extends List<? extends Resource<UploadResponse>>>> {
            @Override
            public final SingleSource<? extends List<Resource<UploadResponse>>> invoke(List<? extends Resource<? extends Object>> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return (SingleSource) CreateInstructionWorker.this.useCase.uploadPendingImages();
            }

            UploadImagesStep() {
                super(1);
            }
        }
        Function1 function1 = new UploadImagesStep();
        Single afterCreates = uploadPendingCreates.flatMap(obj -> createWork$lambda$0(function1, obj));
        Function1 successMapper = SuccessMapper.INSTANCE;
        // SuccessMapper turns the image results into success whatever they hold, and onErrorReturn
        // sits after both flatMaps so it catches errors from either upload.
        Single result = afterCreates.flatMap(obj -> createWork$lambda$3$lambda$0(successMapper, obj))
                .onErrorReturn(obj -> createWork$lambda$3$lambda$2((Throwable) obj));
        Intrinsics.checkNotNullExpressionValue(result, "onErrorReturn(...)");
        return result;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static final class WorkFactory {

        public WorkFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final OneTimeWorkRequest buildWorkRequest() {
            // Builds a one-time request that needs a connected network, merges inputs with
            // ArrayCreatingInputMerger and carries the tag, so callers can look it up or cancel it
            // by getTag().
            return ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(CreateInstructionWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).setInputMerger(ArrayCreatingInputMerger.class).addTag(getTag()).build();
        }

        /** The name the repositories call buildWorkRequest by. */
        public final OneTimeWorkRequest buildRequest() {
            return buildWorkRequest();
        }

        public final String getTag() {
            return CreateInstructionWorker.tag;
        }
        private WorkFactory() {
        }
    }

    static {
        String simpleName = CreateInstructionWorker.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        tag = simpleName;
    }
}

package com.welravia.mainapp.bulletinboard.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

/**
 * Background work that sends the postings and comments made here, photos included (BulletinBoardRepository.pushNewPostingsWithImages). A failed pass
 * leaves the rows flagged, so the next run sends them again; the work itself always succeeds (as CreateRequestWorker does).
 */
public final class CreatePostingWorker extends RxWorker {
    public static final Companion Companion = new Companion();

    public CreatePostingWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Single<Result> createWork() {
        return BulletinBoardRepository.INSTANCE.pushNewPostingsWithImages().map(results -> Result.success()).onErrorReturn(error -> Result.success());
    }

    public static final class Companion {
        private Companion() {
        }

        /** Runs once a network is available; tagged with the class's simple name. */
        public OneTimeWorkRequest buildRequest() {
            return new OneTimeWorkRequest.Builder(CreatePostingWorker.class)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputMerger(ArrayCreatingInputMerger.class)
                    .addTag(CreatePostingWorker.class.getSimpleName())
                    .build();
        }
    }
}

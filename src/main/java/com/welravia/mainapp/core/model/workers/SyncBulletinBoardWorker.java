/*
 * Refreshes the bulletin board and the content creator's announcements in the background when the
 * current building offers that module. BaseSyncResultWorker calls isAvailable first and runs sync
 * only when it returns true. sync runs six fetches together and writes all their results in a
 * single Realm transaction, then clears both failure flags; any fetch or write error sets both
 * flags and yields an unsuccessful result. buildRequest builds the one-time request that starts
 * this work once a network is connected.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;
import com.welravia.mainapp.buildings.model.Building;
import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository;

import java.util.List;

import io.reactivex.Single;
import io.realm.Realm;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import unnamed.AnnouncementRepository;
import unnamed.CategoryEntity;
import unnamed.CategoryTypeEntity;
import unnamed.CommentEntity;
import unnamed.ModuleModel;
import unnamed.PostingEntity;
import unnamed.SyncResult;

/**
 * Worker to sync the bulletin board (category types, categories, postings with their comments,
 * announcements) and the content creator's announcements: all fetched, then merged in one
 * transaction; a failed fetch stores nothing and marks the module's sync (and the announcements'
 * update status) failed.
 */
public final class SyncBulletinBoardWorker extends BaseSyncResultWorker implements KoinComponent {
    /**
     * Static holder, so Java callers reach buildRequest as
     * SyncBulletinBoardWorker.Companion.buildRequest().
     */
    public static final Companion Companion = new Companion();
    private static final String TAG = SyncBulletinBoardWorker.class.getSimpleName();

    private final AnnouncementRepository announcementRepository;

    public SyncBulletinBoardWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // The announcement repository is taken from Koin's root scope when the worker is
        // constructed, so Koin has to be started before WorkManager creates this worker.
        this.announcementRepository = (AnnouncementRepository) getKoin().getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(AnnouncementRepository.class), null, null);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /** The building must have the bulletin board module; with no building loaded it has not. */
    @Override
    public boolean isAvailable() {
        // A null building means none is loaded, so createWork succeeds at once without syncing.
        Building building = BuildingRepository.INSTANCE.getBuilding();
        if (building == null) {
            return false;
        }
        // One module whose remote id equals the bulletin board type's id is enough; modules with
        // no remote id are skipped.
        for (ModuleModel module : building.getMobileModules()) {
            if (module.getRemoteId() != null && module.getRemoteId() == ModuleModel.ModuleType.BULLETIN_BOARD.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Single<SyncResult> sync() {
        BulletinBoardRepository repository = BulletinBoardRepository.INSTANCE;
        // zip subscribes to all six fetches and waits for every one of them; the first error ends
        // the chain in onErrorReturn, so nothing is written.
        return Single.zip(repository.fetchCategoryTypes(), repository.fetchCategories(), repository.fetchPostings(), repository.fetchComments(),
                        repository.fetchAnnouncements(), announcementRepository.fetchAnnouncements(), BulletinBoardSyncResult::new)
                .map(result -> {
                    // try-with-resources closes this Realm instance after the transaction, whether
                    // it commits or throws.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            // The order matters: each replace step returns the stored rows the
                            // next step links to, types for categories, then categories for
                            // postings with their comments.
                            List<CategoryTypeEntity> types = repository.replaceCategoryTypes(result.categoryTypes, r);
                            List<CategoryEntity> categories = repository.replaceCategories(types, result.categories, r);
                            repository.replacePostings(categories, result.comments, result.postings, r);
                            repository.replaceAnnouncements(result.announcements, r);
                            // Both kinds of announcement go into the same transaction, so this
                            // pass's data is stored as a whole or, if a step throws, not at all.
                            announcementRepository.syncAnnouncements(result.contentAnnouncements, r);
                        });
                    }
                    // The flags are cleared only after the transaction has committed.
                    repository.setSyncFailed(false);
                    announcementRepository.setUpdateStatus(false);
                    // The fetched lists themselves serve as the SyncResult; their isSuccessful
                    // always returns true.
                    return (SyncResult) result;
                })
                .onErrorReturn(error -> {
                    repository.setSyncFailed(true);
                    announcementRepository.setUpdateStatus(true);
                    // A SyncResult whose isSuccessful returns false.
                    return () -> false;
                });
    }

    /** What one pass fetched. */
    static final class BulletinBoardSyncResult implements SyncResult {
        final List<CategoryTypeEntity> categoryTypes;
        final List<CategoryEntity> categories;
        final List<PostingEntity> postings;
        final List<CommentEntity> comments;
        /**
         * announcements are the bulletin board's own rows; contentAnnouncements are the
         * announcement repository's, merged by syncAnnouncements.
         */
        final List<unnamed.AnnouncementEntity> announcements;
        final List<AnnouncementEntity> contentAnnouncements;

        BulletinBoardSyncResult(List<CategoryTypeEntity> categoryTypes, List<CategoryEntity> categories, List<PostingEntity> postings,
                                List<CommentEntity> comments, List<unnamed.AnnouncementEntity> announcements, List<AnnouncementEntity> contentAnnouncements) {
            this.categoryTypes = categoryTypes;
            this.categories = categories;
            this.postings = postings;
            this.comments = comments;
            this.announcements = announcements;
            this.contentAnnouncements = contentAnnouncements;
        }

        @Override
        public boolean isSuccessful() {
            // This result is built only after all six fetches succeed; failures are produced in
            // onErrorReturn instead.
            return true;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** Runs once a network is available; tagged with the class's simple name. */
        public OneTimeWorkRequest buildRequest() {
            return new OneTimeWorkRequest.Builder(SyncBulletinBoardWorker.class)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag(TAG)
                    .build();
        }
    }
}

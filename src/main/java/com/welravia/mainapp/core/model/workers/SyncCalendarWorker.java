/*
 * Syncs the events calendar in the background; the calendar has no module check, so isAvailable is
 * always true. When the calendar beta is on, sync only queues the RSVP update worker on the shared
 * "synchronization" chain and reports success at once. Otherwise it fetches categories and
 * old-store occurrences together, then saves the categories and attaches the occurrences to them
 * in one Realm transaction. The companion hands out the key the update workers read.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkerParameters;

import com.welravia.mainapp.calendar.model.CalendarEventsRepository;
import com.welravia.mainapp.calendar.model.UpdateCalendarEventRsvpWorker;

import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

import org.koin.java.KoinJavaComponent;

import unnamed.BetaRepository;
import unnamed.CalendarCategoryEntity;
import unnamed.CalendarCategoryRepository;
import unnamed.OccurrenceDbo;
import unnamed.ResourceUtils;
import unnamed.SyncResult;

/**
 * Worker to sync the events calendar. On the beta path the RSVP worker's chain fetches and merges
 * (it is queued); otherwise the older store's categories and occurrences are fetched and merged here
 * in one transaction. The update workers skip their sync when their input holds false under
 * getShouldSyncKey().
 */
public final class SyncCalendarWorker extends BaseSyncResultWorker {
    public static final Companion Companion = new Companion();
    private static final String TAG = SyncCalendarWorker.class.getSimpleName();
    private static final String SHOULD_SYNC_KEY = "should_sync_calendar";

    public SyncCalendarWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Single<SyncResult> sync() {
        CalendarEventsRepository eventRepository = KoinJavaComponent.get(CalendarEventsRepository.class);
        CalendarCategoryRepository categoryRepository = KoinJavaComponent.get(CalendarCategoryRepository.class);
        // blockingFirst blocks this thread until the beta flag emits its first value.
        if (KoinJavaComponent.<BetaRepository>get(BetaRepository.class).observeCalendarBeta().blockingFirst()) {
            // APPEND queues the RSVP worker after any work already queued under "synchronization"
            // instead of replacing that work.
            ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND,
                    UpdateCalendarEventRsvpWorker.Companion.buildRequest());
            // Success here means only that the work was queued, not that any events were fetched.
            return Single.just(() -> true);
        }
        return Single.zip(categoryRepository.getCalendarCategories(), eventRepository.getOldCalendarEvents(),
                (List<CalendarCategoryEntity> categories, List<OccurrenceDbo> occurrences) -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        // saveCalendarCategories returns the stored categories, which
                        // syncCategoryEvents needs to attach the occurrences; both steps share the
                        // transaction.
                        realm.executeTransaction(r -> eventRepository.syncCategoryEvents(
                                categoryRepository.saveCalendarCategories(categories, r), occurrences, r));
                    }
                    return (SyncResult) () -> true;
                }).onErrorReturn(error -> () -> false);
    }

    public static final class Companion {
        private Companion() {
        }

        public String getShouldSyncKey() {
            return SHOULD_SYNC_KEY;
        }
    }
}

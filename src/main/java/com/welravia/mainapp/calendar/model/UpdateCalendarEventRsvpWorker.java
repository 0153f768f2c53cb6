/*
 * Runs as a WorkManager job that sends pending RSVPs, then loads remote calendar categories and
 * events and stores them locally. The chain starts at eventRepository.syncPendingRsvps and moves
 * into the local SyncDataLoader. SyncDataLoader zips the remote categories and events through
 * ResultPairCombiner and hands the pair to SyncResultPersister. RsvpCompletionMapper then turns
 * the carried RSVP outcomes into the worker's result. Both repositories are resolved once in the
 * constructor and shared by these steps through the worker's getters.
 */
package com.welravia.mainapp.calendar.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.welravia.mainapp.core.model.workers.SyncCalendarWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.CalendarCategoryRepository;
import androidx.work.Constraints;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import unnamed.Resource;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import unnamed.RsvpUpdate;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class UpdateCalendarEventRsvpWorker extends RxWorker implements KoinComponent {

    public static final Companion Companion = new Companion(null);
    public static final int SYNC_LIMIT = 8;

    private static final String TAG;

    private final CalendarCategoryRepository categoryRepository;

    private final CalendarEventsRepository eventRepository;

    static {
        TAG = UpdateCalendarEventRsvpWorker.class.getSimpleName();
    }

    public UpdateCalendarEventRsvpWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Dependencies come from the component's own scope if it has one, else from the root scope
        boolean isScopeComponent = (Object) this instanceof KoinScopeComponent;
        // Resolution happens once per worker instance, so both repositories stay fixed for the
        // whole run. The same scope choice is repeated for each lookup.
        this.eventRepository = (CalendarEventsRepository) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CalendarEventsRepository.class), null, null);
        this.categoryRepository = (CalendarCategoryRepository) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CalendarCategoryRepository.class), null, null);
    }

    public final CalendarEventsRepository getEventRepository() {
        return this.eventRepository;
    }

    public final CalendarCategoryRepository getCategoryRepository() {
        return this.categoryRepository;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    private static final SingleSource createWork$lambda$0(Function1 function, Object value) {
        return (SingleSource) function.invoke(value);
    }

    private static final SingleSource createWork$lambda$2(Function1 function, Object value) {
        return (SingleSource) function.invoke(value);
    }

    private static final ListenableWorker.Result createWork$lambda$1(Throwable error) {
        return ListenableWorker.Result.success();
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        Single result;
        // The sync only runs when the input data does not turn it off
        if (getInputData().getBoolean(SyncCalendarWorker.Companion.getShouldSyncKey(), true)) {
            // The RSVP send comes first. The category and event Singles are only created once
            // SyncDataLoader is handed the RSVP result list.
            Single pendingRsvps = this.eventRepository.syncPendingRsvps();

            // After the RSVPs are sent, reloads categories and events and stores them locally
            final class SyncDataLoader extends Lambda<SingleSource<? extends List<? extends Resource<RsvpUpdate>>>>
                    implements Function1<List<? extends Resource<RsvpUpdate>>, SingleSource<? extends List<? extends Resource<RsvpUpdate>>>> {
                private static final Pair invoke$lambda$0(Function2 function, Object first, Object second) {
                    return (Pair) function.invoke(first, second);
                }

                private static final List invoke$lambda$1(Function1 function, Object value) {
                    return (List) function.invoke(value);
                }

                @Override
                public final SingleSource<? extends List<Resource<RsvpUpdate>>> invoke(List<? extends Resource<RsvpUpdate>> updateResult) {
                    // The RSVP outcomes in updateResult are not inspected here. They are passed
                    // through the persister so they remain the chain's value after storage.
                    Single remoteCategories = UpdateCalendarEventRsvpWorker.this.getCategoryRepository().getRemoteCategories();
                    Single calendarEvents = UpdateCalendarEventRsvpWorker.this.getEventRepository().fetchCalendarEvents();
                    Function2 resultPairCombiner = ResultPairCombiner.INSTANCE;
                    // Single.zip waits for both loads and fails if either fails, so the persister
                    // only ever sees a complete pair of category and event lists.
                    Single zipped = Single.zip(remoteCategories, calendarEvents, (first, second) -> invoke$lambda$0(resultPairCombiner, first, second));
                    Function1 syncResultPersister = new SyncResultPersister(updateResult, UpdateCalendarEventRsvpWorker.this);
                    return zipped.map(value -> invoke$lambda$1(syncResultPersister, value));
                }

                SyncDataLoader() {
                    // The 1 is the arity of the one-argument invoke.
                    super(1);
                }
            }

            Function1 syncDataLoader = new SyncDataLoader();
            Single loaded = pendingRsvps.flatMap(value -> createWork$lambda$0(syncDataLoader, value));
            Function1 rsvpCompletionMapper = RsvpCompletionMapper.INSTANCE;
            // RsvpCompletionMapper ignores the outcomes and returns Result.c(), and the z handler
            // maps any error from sending, loading or storing to Result.c() too. The worker's
            // result therefore does not depend on how the sync went.
            result = loaded.flatMap(value -> createWork$lambda$2(rsvpCompletionMapper, value)).onErrorReturn(error -> createWork$lambda$1((Throwable) error));
        } else {
            // Taken only when the input data holds false under the should-sync key; a missing key
            // counts as true and runs the sync.
            result = Single.just(ListenableWorker.Result.failure());
        }
        return result;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return UpdateCalendarEventRsvpWorker.TAG;
        }

        private Companion() {
        }

        public final OneTimeWorkRequest buildRequest() {
            // Built the same way as the occurrence worker's request: a connected network is
            // required, and ArrayCreatingInputMerger handles inputs from several prerequisite
            // jobs.
            OneTimeWorkRequest workRequest = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(UpdateCalendarEventRsvpWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).setInputMerger(ArrayCreatingInputMerger.class).addTag(getTag()).build();
            return workRequest;
        }

        /** The name CalendarEventsRepository calls buildRequest by. */
        public final OneTimeWorkRequest buildWorkRequest() {
            return buildRequest();
        }
    }
}

/*
 * Stores calendar events and switches between a Realm-backed store and CalendarRepository
 * according to the beta flag from BetaRepository. getEventById and getEventsByCategoryIds check
 * the flag first. When the flag is TRUE they query Realm through RealmRepository and map the rows
 * to CalendarEvent; otherwise they delegate to CalendarRepository. Syncing is split across
 * separate methods: fetchCalendarEvents loads a three-month window from the API, mergeNewEvents
 * reconciles that batch with stored rows inside the caller's transaction, and syncPendingRsvps
 * sends queued RSVPs. In the beta path, updateEventOccurrence queues an RSVP change locally and
 * schedules WorkManager work to upload it.
 */
package com.welravia.mainapp.calendar.model;

import com.welravia.mainapp.buildings.model.AuthorizedBuilding;
import com.welravia.mainapp.buildings.model.BuildingRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import unnamed.ApiService;
import unnamed.BetaRepository;
import unnamed.CalendarCategory;
import unnamed.CalendarEvent;
import unnamed.CalendarEventDbo;
import unnamed.CalendarUtils;
import kotlin.collections.CollectionsKt;
import unnamed.ResourceUtils;
import unnamed.EventMapper;
import unnamed.EventRefDbo;
import io.reactivex.Flowable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Maybe;
import unnamed.ModuleModel;
import kotlin.text.StringsKt;
import unnamed.OccurrenceDbo;
import unnamed.OccurrenceUpdate;
import unnamed.PendingRsvpDbo;
import org.reactivestreams.Publisher;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.Resource;
import unnamed.RsvpResult;
import unnamed.RsvpStatus;
import kotlin.sequences.SequencesKt;
import io.reactivex.Single;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

public final class CalendarEventsRepository {
    private final ApiService apiService;
    private final CalendarRepository calendarEventsOldRepository;
    private final BetaRepository betaRepository;
    private final CalendarUtils calendarUtils;
    private final RealmRepository baseRepositoryDelegate;

    public CalendarEventsRepository(
        ApiService apiService,
        CalendarRepository calendarEventsOldRepository,
        BetaRepository betaRepository,
        CalendarUtils calendarUtils,
        RealmRepository baseRepositoryDelegate
    ) {
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        Intrinsics.checkNotNullParameter(calendarEventsOldRepository, "calendarEventsOldRepository");
        Intrinsics.checkNotNullParameter(betaRepository, "betaRepository");
        Intrinsics.checkNotNullParameter(calendarUtils, "calendarUtils");
        Intrinsics.checkNotNullParameter(baseRepositoryDelegate, "baseRepositoryDelegate");
        this.apiService = apiService;
        this.calendarEventsOldRepository = calendarEventsOldRepository;
        this.betaRepository = betaRepository;
        this.calendarUtils = calendarUtils;
        this.baseRepositoryDelegate = baseRepositoryDelegate;
    }

    // Gives EventListMapper access to the event mapping
    public static final List mapEvents(CalendarEventsRepository repository, List list) {
        return repository.toEventWrappers(list);
    }

    /**
     * Start of the previous month, at midnight. For example, on 31 March, going back
     * one month gives the end of February, and setting day 1 gives 1 February.
     */
    private final Date getPreviousMonthStart() {
        Calendar instance = calendarUtils.getCalendarInstance();
        instance.add(Calendar.MONTH, -1);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        Date time = instance.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "getTime(...)");
        return time;
    }

    /**
     * End of the next month, at 23:59:59.999. On 15 March, adding a month gives 15 April, and
     * setting the day to that month's last day gives 30 April 23:59:59.999. Calendar clamps 31
     * January plus one month to the end of February, so a month is never skipped.
     */
    private final Date getNextMonthEnd() {
        Calendar instance = calendarUtils.getCalendarInstance();
        instance.add(Calendar.MONTH, 1);
        instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        Date time = instance.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "getTime(...)");
        return time;
    }

    /**
     * Maps each stored row to a CalendarEvent together with its extras, keeping the input order;
     * an empty list gives an empty list.
     */
    private final List<CalendarEvent> toEventWrappers(List<? extends CalendarEventDbo> list) {
        Iterable<? extends CalendarEventDbo> calendarEventDbo = list;

        // The capacity is the input size, or 10 when the iterable is not a Collection.
        ArrayList<CalendarEvent> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(calendarEventDbo, 10));

        for (CalendarEventDbo eventDbo : calendarEventDbo) {
            CalendarEvent event = EventMapper.buildEvent(eventDbo, EventMapper.buildExtras(eventDbo));
            arrayList.add(event);
        }

        return arrayList;
    }

    /**
     * Queues an RSVP change locally in the beta path: it writes in an asynchronous Realm
     * transaction and schedules the upload work only after the write commits.
     */
    private final void updateBetaEventOccurrence(OccurrenceUpdate updatedCalendarEventOccurrence) {
        // This instance must stay open until the async transaction finishes, so it is closed in
        // the success callback and not here.
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync((r) -> {
            // The event row is matched by the occurrence's local id; if no row matches, a new RSVP
            // is still stored but is attached to no event.
            CalendarEventDbo event = r.where(CalendarEventDbo.class).equalTo("localId", updatedCalendarEventOccurrence.getLocalId()).findFirst();
            String remoteId;
            // The RSVP's target id is the event ref's remote event id when the event's own remote
            // id equals this constant, and the event's remote id otherwise; a missing event gives
            // null.
            if (Intrinsics.areEqual(event != null ? ((CalendarEventDbo) event).getRemoteId() : null, "00000000-0000-0000-0000-000000000000")) {
                EventRefDbo eventRef = (EventRefDbo) event.getEventRef();
                remoteId = eventRef != null ? eventRef.getRemoteEventId() : null;
            } else {
                remoteId = event != null ? (String) event.getRemoteId() : null;
            }
            RsvpStatus rsvp = updatedCalendarEventOccurrence.getRsvp();
            String status = rsvp != null ? rsvp.getStatus() : null;
            if (event != null) {
                RealmList pendingRsvps = event.getPendingRsvps();
                // An existing pending RSVP is edited in place and no new one is made, and only the
                // first element is touched. One still flagged created gets updated=false, one not
                // flagged created gets updated=true, so PendingRsvpQuery selects it either way.
                if (pendingRsvps != null) {
                    PendingRsvpDbo pendingRsvpDbo = (PendingRsvpDbo) CollectionsKt.firstOrNull(pendingRsvps);
                    if (pendingRsvpDbo != null) {
                        pendingRsvpDbo.setUpdated(!pendingRsvpDbo.isCreated());
                        pendingRsvpDbo.setStatus(status);
                        // Returning here ends the transaction body and skips the creation of a new
                        // RSVP below.
                        return;
                    }
                }
            }

            AuthorizedBuilding currentAuthorizedBuilding = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();
            String userId;
            // The user id comes from the current authorized building, parsed as an int; it is null
            // when there is no building, no user id, or a non-numeric id.
            Integer intOrNull = (currentAuthorizedBuilding == null || (userId = currentAuthorizedBuilding.getUserId()) == null) ? null : StringsKt.toIntOrNull(userId);

            // The occurrence's update date is stored only for events that have an event ref.
            boolean isRemoteOccurrence = (event != null ? event.getEventRef() : null) != null;
            PendingRsvpDbo pendingRsvp = r.copyToRealm(new PendingRsvpDbo(null, false, true, null, intOrNull, remoteId, status, isRemoteOccurrence ? updatedCalendarEventOccurrence.getUpdateDate() : null, 9, null));
            if (event != null) {
                // Replaces the event's RSVP list with a list holding just the new row; this is
                // reached only when the list was null or empty.
                event.setPendingRsvps(new RealmList<>(new PendingRsvpDbo[]{pendingRsvp}));
            }
        },  () -> {
            OneTimeWorkRequest workRequest = UpdateCalendarEventRsvpWorker.Companion.buildWorkRequest();
            // The work is appended to the unique "synchronization" chain, so it runs after work
            // already queued under that name instead of replacing it.
            ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, workRequest);

            realm.close();
        });
    }

    /**
     * Reads the beta flag once. When it is TRUE, the event is looked up in Realm by local id and
     * mapped; any other value lets the old repository answer with both ids. A missing row in the
     * beta path ends in NoSuchElementException from EventByIdSingle.
     */
    public final Maybe<CalendarEvent> getEventById(String id, String occurrenceId) {
        Intrinsics.checkNotNullParameter(id, "id");
        // firstOrError fails the result if the flag stream completes without emitting.
        Single firstOrError = betaRepository.observeBetaEnabled().firstOrError();

        Maybe maybe = firstOrError.flatMapMaybe((isCalendarInBeta) -> {
            if (!Intrinsics.areEqual(isCalendarInBeta, Boolean.TRUE)) {
                return calendarEventsOldRepository.getEventById(id, occurrenceId);
            }

            Single beta = Single.create(new EventByIdSingle<>(baseRepositoryDelegate, id));
            Intrinsics.checkNotNullExpressionValue(beta, "create(...)");
            return beta.map(o -> EventDboToEventMapper.INSTANCE.invoke((CalendarEventDbo) o)).toMaybe();
        });
        Intrinsics.checkNotNullExpressionValue(maybe, "flatMapMaybe(...)");

        return maybe;
    }

    /**
     * Reconciles a fetched batch with stored non-created events and returns all events afterwards.
     * The caller must hold a write transaction on realm, because rows are written and deleted
     * through it. Example: stored A(r1), B(r2, updated), C(r3); incoming r1, r1, r2, r4.
     * Deduplication keeps the first r1, then r2 and r4. r1 replaces A under A's local id, r2 is
     * skipped so B stays, r4 is inserted, and C has no match, so it is deleted with its RSVPs and
     * ref.
     */
    public final RealmResults<CalendarEventDbo> mergeNewEvents(
        List<? extends CalendarEventDbo> newCalendarEvents, Realm realm
    ) {
        Intrinsics.checkNotNullParameter(newCalendarEvents, "newCalendarEvents");
        Intrinsics.checkNotNullParameter(realm, "realm");
        // Each incoming event is linked to its stored category before any matching.
        List map = SequencesKt.toList(SequencesKt.map(
            CollectionsKt.asSequence((Iterable) newCalendarEvents),
                new RemoteEntityLinker(realm)
        ));

        // Only rows not flagged as created locally take part, so locally created rows are never
        // matched or deleted by this method.
        RealmResults localEvents = realm.where(CalendarEventDbo.class).equalTo("isCreated", Boolean.FALSE).findAll();
        Intrinsics.checkNotNull(localEvents);
        HashMap remoteMap = baseRepositoryDelegate.getRemoteMap(localEvents);

        // Only the first event of every remote identifier is kept
        HashSet identifiers = new HashSet<>();
        ArrayList distinctEvents = new ArrayList<>();
        for (Object entity : (Iterable) map) {
            if (identifiers.add(((RemoteEntity) entity).getRemoteEntityIdentifier())) {
                distinctEvents.add(entity);
            }
        }

        // Removing each match from remoteMap leaves only stored rows with no counterpart in the
        // batch, and the stale loop below deletes those.
        for (Object entity : distinctEvents) {
            CalendarEventDbo event = (CalendarEventDbo) remoteMap
                .remove(((RemoteEntity) entity).getRemoteEntityIdentifier());

            // A stored row with local edits (isUpdated TRUE) takes precedence: the incoming copy
            // is dropped. The stored row has already been removed from remoteMap, so it is not
            // deleted as stale.
            if (Intrinsics.areEqual(event != null ?
                ((RemoteEntity) event).isUpdated() : null, Boolean.TRUE)) {
                continue;
            }

            // The incoming copy takes the stored row's local id, so the written row keeps the id
            // that other code looks it up by.
            if (event != null) {
                ((RemoteEntity) entity).setLocalId(((RemoteEntity) event).getLocalId());
            }

            CalendarEventDbo calendarEventDbo = (CalendarEventDbo) entity;
            // RSVPs still flagged created or updated, and sent ones (with the server's id), are attached to the
            // incoming event as copies, as the old row's RSVPs are deleted below.
            if (calendarEventDbo != null && event != null) {
                RealmList pendingRsvps = event.getPendingRsvps();
                if (pendingRsvps != null) {
                    ArrayList list = new ArrayList();
                    for (Object next : pendingRsvps) {
                        if (((PendingRsvpDbo) next).isCreated() || ((PendingRsvpDbo) next)
                                .isUpdated() || ((PendingRsvpDbo) next).getRemoteId() != null) {
                            // copyFromRealm makes detached copies that survive the deletion of the
                            // originals just below, so this copy has to happen first.
                            list.add(realm.copyFromRealm((PendingRsvpDbo) next));
                        }
                    }

                    ResourceUtils.withList((List<? extends PendingRsvpDbo>) list,
                        new RsvpListCallback(calendarEventDbo));
                }
            }

            // The old RSVP rows and event ref are deleted before the incoming event is written, so
            // the written event carries only the RSVPs attached above.
            if (event != null) {
                RealmList pendingRsvps = event.getPendingRsvps();
                if (pendingRsvps != null) {
                    pendingRsvps.deleteAllFromRealm();
                }
            }
            if (event != null) {
                EventRefDbo ref = (EventRefDbo) event.getEventRef();
                if (ref != null) {
                    ref.deleteFromRealm();
                }
            }
            // The event is written whether or not a stored match existed; an unmatched event is
            // inserted as a new row.
            realm.insertOrUpdate(calendarEventDbo);
        }

        // What remains in remoteMap are stored non-created events missing from the batch; each is
        // deleted together with its RSVPs and event ref.
        Collection values = remoteMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");

        for (Object value : values) {
            CalendarEventDbo staleEvent = (CalendarEventDbo) value;
            if (staleEvent != null) {
                RealmList pendingRsvps = staleEvent.getPendingRsvps();
                if (pendingRsvps != null) {
                    pendingRsvps.deleteAllFromRealm();
                }
            }
            if (staleEvent != null) {
                EventRefDbo ref = staleEvent.getEventRef();
                if (ref != null) {
                    ref.deleteFromRealm();
                }
            }
            ((RealmObject) value).deleteFromRealm();
        }

        // A second pass over rows with local edits deletes each one whose remote id is not among
        // the whole incoming batch (duplicates included), together with its RSVPs and ref.
        RealmResults<CalendarEventDbo> updatedEvents = realm
            .where(CalendarEventDbo.class)
            .equalTo("isCreated", Boolean.FALSE)
            .equalTo("isUpdated", Boolean.TRUE)
            .findAll();
        if (!updatedEvents.isEmpty()) {
            HashMap remoteEvents = baseRepositoryDelegate.getRemoteMap(map);
            for (CalendarEventDbo updatedEvent : updatedEvents) {
                if (remoteEvents.get(((RemoteEntity) updatedEvent).getRemoteId()) == null) {
                    if (updatedEvent != null) {
                        RealmList pendingRsvps = updatedEvent.getPendingRsvps();
                        if (pendingRsvps != null) {
                            pendingRsvps.deleteAllFromRealm();
                        }
                    }
                    if (updatedEvent != null) {
                        EventRefDbo ref = updatedEvent.getEventRef();
                        if (ref != null) {
                            ref.deleteFromRealm();
                        }
                    }
                    ((RealmObject) updatedEvent).deleteFromRealm();
                }
            }
        }

        // The result holds every event in realm, including locally created ones.
        RealmResults<CalendarEventDbo> allEvents = realm.where(CalendarEventDbo.class).findAll();
        Intrinsics.checkNotNullExpressionValue(allEvents, "findAll(...)");
        return allEvents;
    }

    /**
     * Category-based occurrence sync is handled entirely by the old repository.
     */
    public final RealmResults<OccurrenceDbo> syncCategoryEvents(
        List<? extends CalendarCategory> synchedCategories,
        List<? extends OccurrenceDbo> newCalendarEvents,
        Realm realm
    ) {
        Intrinsics.checkNotNullParameter(synchedCategories, "synchedCategories");
        Intrinsics.checkNotNullParameter(newCalendarEvents, "newCalendarEvents");
        Intrinsics.checkNotNullParameter(realm, "realm");
        return calendarEventsOldRepository.syncEvents(synchedCategories, newCalendarEvents, realm);
    }

    /**
     * Chooses the event source for one beta flag value. TRUE gives live Realm results mapped to
     * CalendarEvent lists; any other value gives the old repository's occurrences.
     */
    final class EventsByCategoryFunction
        extends Lambda
        implements Function1<Boolean, Publisher<? extends List<? extends CalendarEvent>>> {
        private final String[] categoryIds;

        EventsByCategoryFunction(String[] categoryIds) {
            super(1);
            this.categoryIds = categoryIds;
        }

        @Override
        public final Publisher<? extends List<CalendarEvent>> invoke(
            Boolean isCalendarInBeta
        ) {
            Intrinsics.checkNotNullParameter(isCalendarInBeta, "isCalendarInBeta");
            Flowable beta;
            if (Intrinsics.areEqual(isCalendarInBeta, Boolean.TRUE)) {
                Flowable liveEntities = baseRepositoryDelegate
                    .getLiveEntities(new EventsByCategoryQuery(categoryIds));
                EventListMapper eventListMapper = new EventListMapper(CalendarEventsRepository.this);
                beta = liveEntities.map(o -> eventListMapper.invoke((List) o));
                Intrinsics.checkNotNullExpressionValue(beta, "map(...)");
            } else {
                beta = calendarEventsOldRepository.observeOccurrences(categoryIds);
            }

            return beta;
        }
    }

    /**
     * The source is chosen again on every beta flag emission; an empty array means no category
     * filter.
     */
    public final Flowable<List<CalendarEvent>> getEventsByCategoryIds(String[] categoryIds) {
        Intrinsics.checkNotNullParameter(categoryIds, "categoryIds");
        EventsByCategoryFunction function = new EventsByCategoryFunction(categoryIds);
        Flowable flowable = betaRepository.observeBetaEnabled().flatMap(o -> function.invoke((Boolean) o));
        Intrinsics.checkNotNullExpressionValue(flowable, "flatMap(...)");
        return flowable;
    }

    /** Every event, of all categories: the name the home screen calls. */
    public final Flowable<List<CalendarEvent>> getEvents() {
        return getEventsByCategoryIds(new String[0]);
    }

    /**
     * Records whether the last sync of the events calendar module failed.
     */
    public final void setSyncFailed(boolean z) {
        baseRepositoryDelegate.storeSyncFailedStatus(z, ModuleModel.ModuleType.EVENTS_CALENDAR);
    }

    /**
     * The window runs from the start of the previous month to the end of the next month. On 15
     * March that is 1 February 00:00 to 30 April 23:59:59.999, in the calendar instance's time
     * zone.
     */
    public final Single<List<CalendarEventDbo>> fetchCalendarEvents() {
        return apiService.fetchEvents(getPreviousMonthStart(), getNextMonthEnd());
    }

    public final Single<List<OccurrenceDbo>> getOldCalendarEvents() {
        return calendarEventsOldRepository.streamEvents();
    }

    /**
     * Blocks the calling thread until the beta flag stream emits. TRUE queues the RSVP in Realm;
     * any other value hands the update to the old repository.
     */
    public final void updateEventOccurrence(OccurrenceUpdate updatedCalendarEventOccurrence) {
        Intrinsics.checkNotNullParameter(updatedCalendarEventOccurrence, "updatedCalendarEventOccurrence");
        Object first = betaRepository.observeBetaEnabled().blockingFirst();
        // Throws if the flag stream emitted null.
        Intrinsics.checkNotNull(first);
        if (Intrinsics.areEqual(first, Boolean.TRUE)) {
            updateBetaEventOccurrence(updatedCalendarEventOccurrence);
        } else {
            calendarEventsOldRepository.updateOccurrence(updatedCalendarEventOccurrence);
        }
    }

    /**
     * Hands RealmRepository three things: the query for RSVPs not yet sent, the per-RSVP network
     * call, and RsvpStateUpdater, which clears an RSVP's flags once its result carries data.
     */
    public final Single<List<Resource<RsvpResult>>> syncPendingRsvps() {
        return baseRepositoryDelegate.changeRemoteEntity(
            PendingRsvpQuery.INSTANCE,
            new PendingRsvpUpdate(),
            (Function3) RsvpStateUpdater.INSTANCE
        );
    }

    final class PendingRsvpUpdate
            extends Lambda
    implements Function1<PendingRsvpDbo, Single<RsvpResult>> {
        PendingRsvpUpdate() {
            super(1);
        }

        @Override
        public final Single<RsvpResult> invoke(PendingRsvpDbo p) {
            Single fc;
            if (p.getRemoteId() != null) {
                fc = apiService.updateRsvp(p);
            } else {
                fc = apiService.createRsvp(p);
            }

            return fc;
        }
    }
}

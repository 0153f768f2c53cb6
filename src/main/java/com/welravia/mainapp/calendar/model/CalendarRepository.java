/*
 * Bridges the calendar service and the local Realm store. loadCategories and streamEvents fetch
 * lists from the service; syncCategories and syncEvents merge them inside a caller's write
 * transaction, and syncEvents links each occurrence to one of the categories it is given by remote
 * id. Screens read live mapped lists through observeOccurrences and streamCategories, or one event
 * through getEventById. updateOccurrence flags an RSVP and queues the sync work, and
 * Companion.syncPendingChanges sends the flagged ones.
 */
package com.welravia.mainapp.calendar.model;

import androidx.work.ExistingWorkPolicy;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import unnamed.CalendarApiService;
import unnamed.CalendarCategoryEntity;
import unnamed.CalendarEvent;
import unnamed.EventTime;
import unnamed.NetworkClient;
import unnamed.OccurrenceDbo;
import unnamed.OccurrenceUpdate;
import unnamed.RealmRepository;
import unnamed.Resource;
import unnamed.ResourceUtils;

/**
 * The older calendar store: categories and event occurrences as the server lists them, each
 * occurrence carrying the resident's RSVP. An RSVP is kept on its occurrence (isUpdated) until
 * UpdateCalendarEventOccurrenceWorker has sent it; a sync keeps it over the server's copy till then.
 */
public final class CalendarRepository {
    public static final Companion Companion = new Companion();

    private final CalendarApiService apiService;
    private final RealmRepository realmRepository;

    public CalendarRepository(CalendarApiService apiService, RealmRepository realmRepository) {
        this.apiService = apiService;
        this.realmRepository = realmRepository;
    }

    /**
     * The occurrence id wins when given, otherwise id is looked up as an occurrence localId; the
     * row is mapped before the Realm closes, and a missing row gives an empty Maybe.
     */
    public Maybe<CalendarEvent> getEventById(String id, String occurrenceId) {
        return Maybe.fromCallable(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                OccurrenceDbo occurrence = realm.where(OccurrenceDbo.class)
                        .equalTo("localId", occurrenceId != null ? occurrenceId : id).findFirst();
                return occurrence == null ? null : toEvent(occurrence);
            }
        });
    }

    /** Live occurrences of the given categories (all with none given), by start. */
    public Flowable<List<CalendarEvent>> observeOccurrences(String[] categoryIds) {
        return realmRepository.getLiveEntities(realm -> {
            RealmQuery<OccurrenceDbo> query = realm.where(OccurrenceDbo.class);
            // An empty array adds no filter, so every occurrence is listed.
            if (categoryIds.length != 0) {
                query.in("category.localId", categoryIds);
            }
            // The async query first emits results that are not loaded; the isLoaded filter drops
            // those so subscribers never see a false empty list.
            return query.sort("startDate", Sort.ASCENDING).findAllAsync().asFlowable()
                    .filter(RealmResults::isLoaded)
                    .map(results -> {
                        List<CalendarEvent> events = new ArrayList<>();
                        for (OccurrenceDbo occurrence : results) {
                            events.add(toEvent(occurrence));
                        }
                        return events;
                    });
        });
    }

    public Single<List<OccurrenceDbo>> streamEvents() {
        return apiService.getOccurrences();
    }

    /**
     * Merges the server's occurrences (inside a write transaction), each linked to its category among
     * the synced ones. An unsent RSVP stays over the server's answer; occurrences gone from the server go.
     */
    public RealmResults<OccurrenceDbo> syncEvents(List<? extends unnamed.CalendarCategory> categories,
                                                  List<? extends OccurrenceDbo> occurrences, Realm realm) {
        HashMap<String, CalendarCategoryEntity> categoriesById = new HashMap<>();
        for (unnamed.CalendarCategory category : categories) {
            categoriesById.put(((CalendarCategoryEntity) category).getRemoteId(), (CalendarCategoryEntity) category);
        }
        // Stored rows keyed by remote identifier; each server occurrence removes its match, so
        // whatever remains afterwards is no longer on the server.
        HashMap<String, OccurrenceDbo> local = realmRepository.getRemoteMap(realm.where(OccurrenceDbo.class).findAll());
        for (OccurrenceDbo occurrence : occurrences) {
            OccurrenceDbo existing = local.remove(occurrence.getRemoteEntityIdentifier());
            if (existing != null) {
                // Reusing the stored localId makes insertOrUpdate overwrite that row instead of
                // inserting a second one.
                occurrence.setLocalId(existing.getLocalId());
                // An RSVP not yet sent wins over the server's status and keeps the row flagged, so
                // syncPendingChanges still sends it.
                if (existing.isUpdated()) {
                    occurrence.setRsvpStatus(existing.getRsvpStatus());
                    occurrence.setUpdated(true);
                }
            }
            // A category remote id with no match among the given categories sets the link to null.
            occurrence.setCategory(categoriesById.get(occurrence.getCategoryRemoteId()));
            realm.insertOrUpdate(occurrence);
        }
        // Rows the server no longer lists are deleted, even when they carry an unsent RSVP.
        for (OccurrenceDbo stale : local.values()) {
            stale.deleteFromRealm();
        }
        return realm.where(OccurrenceDbo.class).findAll();
    }

    /** Stores the RSVP on its occurrence and queues its upload. */
    public void updateOccurrence(OccurrenceUpdate update) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                OccurrenceDbo occurrence = r.where(OccurrenceDbo.class).equalTo("localId", update.getLocalId()).findFirst();
                // An unknown localId changes nothing, but the work below is still queued.
                if (occurrence != null) {
                    // A null rsvp clears the status and still flags the row for sending.
                    occurrence.setRsvpStatus(update.getRsvp() != null ? update.getRsvp().getStatus() : null);
                    occurrence.setUpdated(true);
                }
            });
        }
        // APPEND puts this request after any unfinished work under the shared "synchronization"
        // name instead of replacing it.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND,
                UpdateCalendarEventOccurrenceWorker.Companion.buildRequest());
    }

    /** Replaces the stored categories with the server's (inside a write transaction), keeping local ids. */
    public RealmResults<CalendarCategoryEntity> syncCategories(List<? extends CalendarCategoryEntity> categories, Realm realm) {
        // Same matching as syncEvents: server rows take the stored localId so insertOrUpdate
        // updates in place, and stored rows left unmatched are deleted.
        HashMap<String, CalendarCategoryEntity> local = realmRepository.getRemoteMap(realm.where(CalendarCategoryEntity.class).findAll());
        for (CalendarCategoryEntity category : categories) {
            CalendarCategoryEntity existing = local.remove(category.getRemoteEntityIdentifier());
            if (existing != null) {
                category.setLocalId(existing.getLocalId());
            }
            realm.insertOrUpdate(category);
        }
        for (CalendarCategoryEntity stale : local.values()) {
            stale.deleteFromRealm();
        }
        return realm.where(CalendarCategoryEntity.class).findAll();
    }

    /** Live categories by name, as the screens show them. */
    public Flowable streamCategories() {
        // Maps each stored category, sorted by name, to this package's CalendarCategory once the
        // async query has loaded.
        return realmRepository.getLiveEntities(realm -> realm.where(CalendarCategoryEntity.class)
                .sort("name", Sort.ASCENDING).findAllAsync().asFlowable()
                .filter(RealmResults::isLoaded)
                .map(results -> {
                    List<CalendarCategory> categories = new ArrayList<>();
                    for (CalendarCategoryEntity category : results) {
                        categories.add(new CalendarCategory(category));
                    }
                    return categories;
                }));
    }

    public Single<List<CalendarCategoryEntity>> loadCategories() {
        return apiService.getCalendars();
    }

    /** The number of RSVPs not yet sent, live. */
    public static Flowable<Integer> observeUnsyncedCount() {
        // Counts rows whose isUpdated flag is set; the count falls as syncPendingChanges clears
        // the flags.
        return new RealmRepository().getLiveEntities(realm -> realm.where(OccurrenceDbo.class).equalTo("isUpdated", Boolean.TRUE)
                .findAllAsync().asFlowable().filter(RealmResults::isLoaded).map(RealmResults::size));
    }

    /**
     * Copies the row into a CalendarEvent; the occurrence's localId serves as both the event's id
     * and its time's id, and a missing category gives a null category id.
     */
    private static CalendarEvent toEvent(OccurrenceDbo occurrence) {
        return new CalendarEvent(occurrence.getLocalId(), occurrence.getEventId(), occurrence.getTitle(),
                occurrence.getDescription(), occurrence.getLocation(),
                occurrence.getCategory() == null ? null : occurrence.getCategory().getLocalId(),
                new EventTime(occurrence.getLocalId(), occurrence.getStartDate(), occurrence.getEndDate()),
                occurrence.getRsvpStatus());
    }

    public static final class Companion {
        private Companion() {
        }

        /** Sends every unsent RSVP; one that the server took is marked sent. */
        public Single<List<Resource<Boolean>>> syncPendingChanges() {
            CalendarApiService apiService = NetworkClient.getInstance().create(CalendarApiService.class);
            // changeRemoteEntity gets the query for flagged rows, the call that sends each one,
            // and a callback for the outcome; any answer from updateOccurrence is turned into
            // TRUE.
            return new RealmRepository().changeRemoteEntity(
                    realm -> realm.where(OccurrenceDbo.class).equalTo("isUpdated", Boolean.TRUE),
                    occurrence -> apiService.updateOccurrence(occurrence).map(answer -> Boolean.TRUE),
                    (occurrence, result, realm) -> {
                        // Only a TRUE result clears the flag; any other result keeps it, so the
                        // RSVP is sent again on the next pass and syncEvents keeps it over the
                        // server's status.
                        if (Boolean.TRUE.equals(result.getData())) {
                            occurrence.setUpdated(false);
                        }
                        return Unit.INSTANCE;
                    });
        }
    }
}

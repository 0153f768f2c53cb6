/*
 * Keeps a local Realm store of event log records in step with a remote OData service.
 * syncEventLogs fetches open events, and mergeEvents folds such a list into Realm while sparing
 * records that have local changes. authorizeEvents marks chosen records as authorized locally,
 * sets their isUpdated flag and queues background work. authorizeRemoteEvents pushes each flagged
 * record and clears the flag on success. observeEvents exposes the stored records as a live stream
 * of EventLog values, newest opening date first, so isUpdated is the state linking local edits,
 * the remote push and merging.
 */
package com.welravia.mainapp.eventlog.model;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import unnamed.ApiConfig;
import unnamed.ODataClient;
import unnamed.ODataQueryBuilder;
import unnamed.Occupant;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.Resource;
import androidx.work.ExistingWorkPolicy;
import io.realm.Sort;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.Single;
import unnamed.ResourceUtils;
import kotlin.Unit;
import androidx.work.OneTimeWorkRequest;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;

public final class EventLogRepositoryOld extends RealmRepository {

    /**
     * Single shared instance, built in the static block; the constructor is private, so no other
     * instance exists.
     */
    public static final EventLogRepositoryOld INSTANCE;

    final Flowable<List<EventLog>> getEventLogs(Realm realm) {
        // findAllAsync first emits results that are not yet loaded, and the filter drops them so
        // subscribers never see an empty list before the query finishes.
        Flowable<RealmResults<BLEventLog>> loadedResults = realm.where(BLEventLog.class).sort("openDateOld", Sort.DESCENDING).findAllAsync().asFlowable()
                .filter(results -> results.isLoaded());
        Function1<RealmResults<BLEventLog>, Publisher<List<EventLog>>> toEventLogs = new Function1<RealmResults<BLEventLog>, Publisher<List<EventLog>>>() {
            public final Publisher<List<EventLog>> invoke(RealmResults<BLEventLog> it) {
                Function1<BLEventLog, EventLog> toEventLog = EventLog::new;
                // Every emission of the Realm results is turned into a fresh complete list of
                // EventLog objects, so each change to the table re-emits the whole list.
                return Flowable.fromIterable(it).map(toEventLog::invoke).toList().toFlowable();
            }
        };
        return loadedResults.flatMap(toEventLogs::invoke);
    }

    /**
     * Opens its own default Realm and closes it only in the success callback, after the work
     * request is queued.
     */
    public final void authorizeEvents(List<String> eventIds, Occupant occupant) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(it -> {
            // Ids with no matching localId are ignored, and an empty list matches nothing.
            RealmResults<BLEventLog> events = it.where(BLEventLog.class).in("localId", eventIds.toArray(new String[0])).findAll();
            for (BLEventLog event : events) {
                event.setUpdated(true);
                Collection existing = event.getAuthorizations();
                // When authorizations exist, only the first one is stamped and marked authorized,
                // and the rest stay as they were.
                if (existing != null && !existing.isEmpty()) {
                    RealmList<BLEventLogAuthorization> authorizations = event.getAuthorizations();
                    if (authorizations != null) {
                        BLEventLogAuthorization authorization = CollectionsKt.firstOrNull(authorizations);
                        if (authorization != null) {
                            authorization.setAuthorizationDate(new Date());
                            // A null occupant or a null name is stored as an empty string.
                            String name = occupant != null ? occupant.getName() : null;
                            if (name == null) {
                                name = "";
                            }
                            authorization.setAuthorizedName(name);
                            authorization.setAuthorized(true);
                        }
                    }
                } else {
                    Date authorizationDate = new Date();
                    String name = occupant != null ? occupant.getName() : null;
                    if (name == null) {
                        name = "";
                    }
                    BLEventLogAuthorization newAuthorization = new BLEventLogAuthorization(null, null, false, false, null, authorizationDate, null, name, true, 95, null);
                    // copyToRealm makes the new authorization a managed object before it goes into
                    // the list attached to the managed event.
                    RealmList<BLEventLogAuthorization> newAuthorizations = new RealmList<>(new BLEventLogAuthorization[]{(BLEventLogAuthorization) it.copyToRealm(newAuthorization)});
                    event.setAuthorizations(newAuthorizations);
                }
            }
        }, () -> {
            OneTimeWorkRequest workRequest = AuthorizeEventLogWorker.Companion.createOneTimeWorkRequest();
            // The unique name "synchronization" with APPEND makes this request run after any
            // pending work of the same name rather than replacing it.
            ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, workRequest);
            realm.close();
        });
    }

    /**
     * Sends one authorize request per record with isUpdated true. A record without a remote id
     * yields an error Single instead of a request.
     */
    public final Single<List<Resource<BLIsEventAuthorized>>> authorizeRemoteEvents() {
        return changeRemoteEntity(new Function1<Realm, RealmQuery<BLEventLog>>() {
            public final RealmQuery<BLEventLog> invoke(Realm it) {
                return it.where(BLEventLog.class).equalTo("isUpdated", Boolean.TRUE);
            }
        }, new Function1<BLEventLog, Single<BLIsEventAuthorized>>() {
            public final Single<BLIsEventAuthorized> invoke(BLEventLog entity) {
                String remoteId = entity.getRemoteId();
                if (remoteId != null) {
                    Single<BLIsEventAuthorized> request = ApiConfig.PRIMARY.getClient().authorizeEvent(remoteId);
                    if (request != null) {
                        return request;
                    }
                }
                return Single.error(new IllegalArgumentException("Remote id is missing"));
            }
        }, new Function3<BLEventLog, Resource<? extends BLIsEventAuthorized>, Realm, Unit>() {
            public Unit invoke(BLEventLog entity, Resource<? extends BLIsEventAuthorized> resource, Realm realm) {
                BLIsEventAuthorized authorized = resource.getData();
                // The flag is cleared only when the server reports true, so rejected or failed
                // records stay flagged for a later call.
                if (authorized != null && authorized.getValue()) {
                    entity.setUpdated(false);
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Inserts and deletes objects, so it must run inside a write transaction on the given Realm.
     * Only records with isCreated false are replaced or removed, and the method returns every
     * stored event log afterwards.
     */
    public final RealmResults<BLEventLog> mergeEvents(List<? extends BLEventLog> newEventLogs, Realm realm) {
        RealmResults<BLEventLog> notCreated = realm.where(BLEventLog.class).equalTo("isCreated", Boolean.FALSE).findAll();
        HashMap oldRealmMap = getRemoteMap(notCreated);

        // Keep only the first incoming event per remote identifier
        HashSet<Object> seenIdentifiers = new HashSet<>();
        ArrayList<BLEventLog> distinctEventLogs = new ArrayList<>();
        for (BLEventLog eventLog : newEventLogs) {
            // Duplicates keep their first occurrence; for example, incoming [A1, A2, B] where A1
            // and A2 share an identifier becomes [A1, B].
            if (seenIdentifiers.add(((RemoteEntity) eventLog).getRemoteEntityIdentifier())) {
                distinctEventLogs.add(eventLog);
            }
        }

        for (BLEventLog newEventLog : distinctEventLogs) {
            // Removing the match from the map leaves, after this loop, only local records that the
            // incoming list lacks.
            BLEventLog oldEventLog = (BLEventLog) oldRealmMap.remove(((RemoteEntity) newEventLog).getRemoteEntityIdentifier());
            // Local copies with pending changes are not overwritten
            boolean replace = true;
            if (oldEventLog != null) {
                replace = !((RemoteEntity) oldEventLog).isUpdated();
            }
            if (replace) {
                // Reusing the local id makes insertOrUpdate overwrite the same stored row instead
                // of adding a second copy.
                if (oldEventLog != null) {
                    ((RemoteEntity) newEventLog).setLocalId(((RemoteEntity) oldEventLog).getLocalId());
                }
                // The old record's type, location and authorizations are deleted before the insert
                // so they do not remain as orphaned objects once the new record replaces them.
                if (oldEventLog != null) {
                    RealmObject type = oldEventLog.getType();
                    if (type != null) {
                        type.deleteFromRealm();
                    }
                    RealmObject location = oldEventLog.getLocation();
                    if (location != null) {
                        location.deleteFromRealm();
                    }
                    RealmList<BLEventLogAuthorization> authorizations = oldEventLog.getAuthorizations();
                    if (authorizations != null) {
                        authorizations.deleteAllFromRealm();
                    }
                }
                realm.insertOrUpdate(newEventLog);
            }
        }

        // Local events that are no longer present remotely
        Collection remaining = oldRealmMap.values();
        // Every leftover local record is deleted together with its child objects, including those
        // flagged isUpdated.
        for (Object element : remaining) {
            RealmObject entity = (RealmObject) element;
            BLEventLog eventLog = (BLEventLog) entity;
            if (eventLog != null) {
                RealmObject type = eventLog.getType();
                if (type != null) {
                    type.deleteFromRealm();
                }
                RealmObject location = eventLog.getLocation();
                if (location != null) {
                    location.deleteFromRealm();
                }
                RealmList<BLEventLogAuthorization> authorizations = eventLog.getAuthorizations();
                if (authorizations != null) {
                    authorizations.deleteAllFromRealm();
                }
            }
            entity.deleteFromRealm();
        }

        // A second pass over flagged records drops those whose remote id is not a key of the map
        // built from the full incoming list, duplicates included.
        RealmResults<BLEventLog> updatedNotCreated = realm.where(BLEventLog.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedNotCreated.isEmpty()) {
            HashMap inRemoteMap = getRemoteMap(newEventLogs);
            for (BLEventLog notInRemote : updatedNotCreated) {
                if (inRemoteMap.get(((RemoteEntity) notInRemote).getRemoteId()) == null) {
                    if (notInRemote != null) {
                        RealmObject type = notInRemote.getType();
                        if (type != null) {
                            type.deleteFromRealm();
                        }
                        RealmObject location = notInRemote.getLocation();
                        if (location != null) {
                            location.deleteFromRealm();
                        }
                        RealmList<BLEventLogAuthorization> authorizations = notInRemote.getAuthorizations();
                        if (authorizations != null) {
                            authorizations.deleteAllFromRealm();
                        }
                    }
                    notInRemote.deleteFromRealm();
                }
            }
        }

        return realm.where(BLEventLog.class).findAll();
    }

    public final Flowable<List<EventLog>> observeEvents() {
        return getLiveEntities(new Function1<Realm, Flowable<List<EventLog>>>() {
            public final Flowable<List<EventLog>> invoke(Realm it) {
                return EventLogRepositoryOld.INSTANCE.getEventLogs(it);
            }
        });
    }

    /**
     * Requests only open events whose type is shown on the tenant home page. Type, Location and
     * Authorizations are expanded so the nested objects arrive in the same response. The result is
     * mapped to BLEventLog objects and is not written to Realm here.
     */
    public final Single<List<BLEventLog>> syncEventLogs() {
        ODataClient client = ApiConfig.PRIMARY.getClient();
        ODataQueryBuilder queryBuilder = new ODataQueryBuilder();
        queryBuilder.expand("Type,Location,Authorizations");
        queryBuilder.filter("IsOpen eq true and Type/IsShownOnTenantHomePage eq true");
        return client.query(queryBuilder.build()).compose(getODataTransformer(Reflection.getOrCreateKotlinClass(BLEventLog.class)));
    }

    private EventLogRepositoryOld() {
    }

    static {
        INSTANCE = new EventLogRepositoryOld();
    }
}

/*
 * Keeps the stored amenity reservations in step with the server and gives them to callers as
 * reactive streams. Reads come from the default Realm, either as one-shot lookups by local id
 * through the OnSubscribe classes or as live queries handed to RealmRepository.getLiveEntities.
 * Network calls go through AmenityReservationsWebService. mergeReservations reconciles a server
 * list with the stored copies and must run inside a write transaction, while the document download
 * methods and clearDatabase open and close their own Realm instances. The merge only deletes
 * reservations whose isCreated field is false.
 */
package unnamed;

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
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import kotlin.io.CloseableKt;

public final class AmenityReservationRepository2 {

    /**
     * Runs inside the async transaction on the Realm that the transaction supplies, not on the
     * caller's instance. A document with no matching localId is left as it is.
     */
    private static void setDownloadIdForDocument(String documentId, long downloadId, Realm realm) {
        c34.g(documentId, "$documentId");
        Document savedDocument = (Document) realm.where(Document.class)
                .equalTo("localId", documentId)
                .findFirst();

        if (savedDocument != null) {
            savedDocument.setDownloadId(downloadId);
        }
    }

    /**
     * Success callback. The Realm opened by setDocumentDownloadId stays open until this callback
     * or closeRealmOnError closes it.
     */
    private static void closeRealm(Realm realm) {
        realm.close();
    }

    /**
     * Error callback. The throwable is not passed on, so a failed write shows only as an unchanged
     * document.
     */
    private static void closeRealmOnError(Realm realm, Throwable throwable) {
        realm.close();
    }

    /**
     * Finds the document by the download id that setDocumentDownloadId stored, so the path can
     * only be attached after that write has committed. If nothing matches, nothing changes; if
     * several documents share the id, only the first one found gets the path.
     */
    private static void setDocumentPathByDownloadId(long downloadId, String path, Realm realm) {
        Document savedDocument = (Document) realm.where(Document.class)
                .equalTo("downloadId", downloadId)
                .findFirst();

        if (savedDocument != null) {
            savedDocument.setPath(path);
        }
    }

    /**
     * Success callback for setDocumentDownloadPath, paired with closeRealmOnPathError, so the
     * opened instance is closed whichever way the transaction ends.
     */
    private static void closeRealmAfterPath(Realm realm) {
        realm.close();
    }

    private static void closeRealmOnPathError(Realm realm, Throwable throwable) {
        realm.close();
    }

    /**
     * Used by CancelReservationMapper to reach webService.
     */
    public static final AmenityReservationsWebService getWebService(AmenityReservationRepository2 repo) {
        return repo.webService;
    }

    /**
     * Lets LiveReservationsQuery call the private createLiveReservationList.
     */
    public static final Flowable fetchLiveReservations(AmenityReservationRepository2 repo, Realm realm) {
        return repo.createLiveReservationList(realm);
    }

    private final AmenityReservationsWebService webService;
    /**
     * Backs the one-shot lookup OnSubscribe objects, the live queries and getRemoteMap in the
     * merge.
     */
    private final RealmRepository repository;
    /**
     * Supplies the Calendar that starts the upcoming-reservation window.
     */
    private final BuildingTimeProvider timeProvider;

    public AmenityReservationRepository2(
            AmenityReservationsWebService amenityReservationsWebService,
            RealmRepository baseRepositoryDelegate,
            BuildingTimeProvider buildingTimeProvider
    ) {
        c34.g(amenityReservationsWebService, "amenityReservationsWebService");
        c34.g(baseRepositoryDelegate, "baseRepositoryDelegate");
        c34.g(buildingTimeProvider, "buildingTimeProvider");
        this.webService = amenityReservationsWebService;
        this.repository = baseRepositoryDelegate;
        this.timeProvider = buildingTimeProvider;
    }

    /**
     * Records a download id on the document with the given localId. The write is asynchronous, so
     * this returns before it happens. The Realm opened here belongs to the callbacks, which close
     * it when the transaction ends.
     */
    public final void setDocumentDownloadId(String documentId, long downloadId) {
        c34.g(documentId, "documentId");
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(
                (r) -> setDownloadIdForDocument(documentId, downloadId, r),
                () -> closeRealm(realm),
                (e) -> closeRealmOnError(realm, e)
        );
    }

    /**
     * Asks the server for reservations from the building's current time up to ten days later.
     */
    public final Single<List<BlAmenityReservation>> getUpcomingReservations() {
        Calendar instance = this.timeProvider.now();
        // The start must be read before add moves the calendar, because both dates come from the
        // same instance.
        Date startDate = instance.getTime();
        // Field 5 of Calendar is DATE. A call made at 09:00 gives an end of 09:00 ten days later,
        // and Calendar carries the count across month ends.
        instance.add(5, 10);
        Date endDate = instance.getTime();
        AmenityReservationsWebService service = this.webService;
        c34.d(startDate);
        c34.d(endDate);
        DateRange dateRange = new DateRange(startDate, endDate);
        return service.fetchReservations(dateRange);
    }

    /**
     * Stores a file path on the document found by download id. Like setDocumentDownloadId it is
     * asynchronous, and whichever callback runs closes the opened Realm.
     */
    public final void setDocumentDownloadPath(long downloadId, String path) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(
                (r) -> setDocumentPathByDownloadId(downloadId, path, r),
                () -> closeRealmAfterPath(realm),
                (e) -> closeRealmOnPathError(realm, e)
        );
    }

    /**
     * Delegates by local id, so it runs the same cancel flow as getReservationById.
     */
    public final Single<AmenityReservationModel> getReservationFor(AmenityReservationModel reservation) {
        c34.g(reservation, "reservation");
        return this.getReservationById(reservation.getLocalId());
    }

    /**
     * Looks up the stored reservation by local id and sends the server a cancel request with its
     * remote id and the CANCELED status text. It then stores the server's answer under the same
     * local id and returns it as a model. A missing local reservation ends in
     * NoSuchElementException from ReservationByLocalIdOnSubscribe. A reservation without a remote
     * id ends in IllegalArgumentException before any network call.
     */
    public final Single<AmenityReservationModel> getReservationById(String reservationId) {
        c34.g(reservationId, "reservationId");
        RealmRepository repo = this.repository;
        Single single = Single.create(new ReservationByLocalIdOnSubscribe<>(repo, reservationId));
        c34.f(single, "create(...)");

        class CancelReservationMapper extends zl4<SingleSource<? extends BlAmenityReservation>> implements Function1<BlAmenityReservation, SingleSource<? extends BlAmenityReservation>> {
            CancelReservationMapper() {
                super(1);
            }

            @Override
            public final SingleSource<? extends BlAmenityReservation> invoke(BlAmenityReservation blAmenityReservation) {
                c34.g(blAmenityReservation, "blAmenityReservation");
                String remoteId = blAmenityReservation.getRemoteId();
                String CANCELED = ReservationStatus.CANCELED.getText();
                Single result;
                // A null remote id or status text fails the stream instead of sending a request.
                if (remoteId != null && CANCELED != null) {
                    result = AmenityReservationRepository2.getWebService(AmenityReservationRepository2.this).cancelReservation(remoteId, CANCELED);
                } else {
                    result = Single.error(new IllegalArgumentException("Invalid reservation id"));
                    c34.f(result, "error(...)");
                }

                return result;
            }
        }

        Function1 function = new CancelReservationMapper();
        Single flatMapped = single.flatMap((o) -> applyMapper(function, o));
        // Receives the server's reservation and gives it the local id requested here.
        Function1<BlAmenityReservation, AmenityReservationModel> attachLocalIdFunction = new AttachLocalIdFunction(reservationId);
        Single map = flatMapped.map((o) -> applyReservationMapper(attachLocalIdFunction, o));
        c34.f(map, "map(...)");
        return map;
    }

    /**
     * Returns a model of the stored reservation with the given local id, with no network call.
     * Fails with NoSuchElementException if none is stored.
     */
    public final Single<AmenityReservationModel> getReservationSingle(String reservationId) {
        c34.g(reservationId, "reservationId");
        RealmRepository repo = this.repository;
        Single single = Single.create(new ReservationModelByLocalIdOnSubscribe<>(repo, reservationId));
        c34.f(single, "create(...)");
        return single;
    }

    /**
     * Reconciles a server list with the stored reservations and returns all stored reservations
     * afterwards. The deletions and writes need an open write transaction on realm, so callers
     * must invoke it from inside one. Example: incoming A1 and A2 share remote identifier x and B
     * has y, while stored not-created reservations are x (not updated) and z. A1 takes x's local
     * id and replaces it, A2 is dropped as a duplicate, B is saved as new, and z, absent from the
     * server list, is deleted with its children.
     */
    public final RealmResults<BlAmenityReservation> mergeReservations(List<? extends BlAmenityReservation> newReservations, Realm realm) {
        c34.g(newReservations, "newReservations");
        c34.g(realm, "realm");
        // Loaded once and reused both to match incoming amenities and in the stale and updated
        // cleanups.
        RealmResults<Amenity> amenities = realm.where(Amenity.class).findAll();
        RealmRepository repo = this.repository;
        // Only reservations with isCreated false can be replaced or deleted below.
        RealmResults<BlAmenityReservation> buildingUpdateReservations =
                realm.where(BlAmenityReservation.class)
                .equalTo("isCreated", false).findAll();
        c34.d(buildingUpdateReservations);
        // Each incoming reservation removes its match from this map, so whatever remains after the
        // first loop is stored but absent from the server list.
        HashMap reservationBuildingUpdatesMap = repo.getRemoteMap(buildingUpdateReservations);

        // Keep only the first reservation for each remote identifier
        HashSet<Object> remoteIdentifiers = new HashSet<>();
        ArrayList<BlAmenityReservation> distinctReservations = new ArrayList<>();
        for (BlAmenityReservation reservation : newReservations) {
            // HashSet.add returns false for a repeat, so later duplicates are skipped.
            if (remoteIdentifiers.add(reservation.getRemoteEntityIdentifier())) {
                distinctReservations.add(reservation);
            }
        }

        for (BlAmenityReservation newReservation : distinctReservations) {
            // Removing, not just reading, takes the match out of the stale set even when the
            // branch below skips it.
            BlAmenityReservation existingReservation = (BlAmenityReservation)
                    reservationBuildingUpdatesMap.remove(newReservation.getRemoteEntityIdentifier());

            // A stored reservation with isUpdated true keeps its local state and the incoming copy
            // is not written. Otherwise the incoming reservation replaces the stored one or is
            // added fresh.
            if (existingReservation == null || !existingReservation.isUpdated()) {
                if (existingReservation != null) {
                    newReservation.setLocalId(existingReservation.getLocalId());
                }

                // Carry the stored file path over to the matching new documents
                // (mended: this ran after the stored documents were deleted, so every path was lost).
                if (newReservation != null) {
                    Iterable<Document> reservationDocuments = newReservation.getDocuments();
                    if (reservationDocuments != null) {
                        for (Document newDocument : reservationDocuments) {
                            Document existingDocument = null;
                            if (existingReservation != null) {
                                Iterable<Document> existingDocuments = existingReservation.getDocuments();
                                if (existingDocuments != null) {
                                    Iterator<Document> iterator = existingDocuments.iterator();
                                    while (iterator.hasNext()) {
                                        Document candidate = iterator.next();
                                        if (c34.b(candidate.getRemoteId(), newDocument.getRemoteId())) {
                                            existingDocument = candidate;
                                            break;
                                        }
                                    }
                                }
                            }

                            // A new document with no counterpart by remote id among the stored
                            // reservation's documents ends up with a null path.
                            newDocument.setPath(existingDocument != null ? existingDocument.getPath() : null);
                        }
                    }
                }

                // The stored reservation's participants, documents and local link are deleted
                // rather than reused, and the incoming reservation brings its own.
                if (existingReservation != null) {
                    RealmList<Participant> participants = existingReservation.getParticipants();
                    if (participants != null) {
                        participants.deleteAllFromRealm();
                    }
                }

                if (existingReservation != null) {
                    RealmList<Document> documents = existingReservation.getDocuments();
                    if (documents != null) {
                        documents.deleteAllFromRealm();
                    }
                }

                if (existingReservation != null) {
                    RealmObject localLink = existingReservation.getLocalLink();
                    if (localLink != null) {
                        localLink.deleteFromRealm();
                    }
                }

                // Pairs the incoming reservation's amenity with the first stored amenity that has
                // the same remote id.
                Amenity matchingAmenity = null;
                if (amenities != null) {
                    for (Amenity amenity : amenities) {
                        String amenityRemoteId = amenity.getRemoteId();
                        Amenity reservationAmenity = newReservation != null ? newReservation.getAmenity() : null;
                        String reservationAmenityRemoteId = reservationAmenity != null ? reservationAmenity.getRemoteId() : null;
                        if (c34.b(amenityRemoteId, reservationAmenityRemoteId)) {
                            matchingAmenity = amenity;
                            break;
                        }
                    }
                }

                // With a stored match, the reservation points at that stored amenity. Without one,
                // the old reservation's amenity is deleted along with its image, icon, documents
                // and slots, and the incoming amenity is written as inactive.
                if (matchingAmenity != null) {
                    if (newReservation != null) {
                        newReservation.setAmenity(matchingAmenity);
                    }
                } else {
                    // Children go first because they are reached through getAmenity, which must
                    // still point at a live object.
                    if (existingReservation != null) {
                        Amenity existingAmenity = existingReservation.getAmenity();
                        if (existingAmenity != null) {
                            RealmObject existingAmenityImage = existingAmenity.getImageLink();
                            if (existingAmenityImage != null) {
                                existingAmenityImage.deleteFromRealm();
                            }
                        }
                    }

                    if (existingReservation != null) {
                        Amenity existingAmenity = existingReservation.getAmenity();
                        if (existingAmenity != null) {
                            RealmObject existingAmenityIcon = existingAmenity.getIconLink();
                            if (existingAmenityIcon != null) {
                                existingAmenityIcon.deleteFromRealm();
                            }
                        }
                    }

                    if (existingReservation != null) {
                        Amenity existingAmenity = existingReservation.getAmenity();
                        if (existingAmenity != null) {
                            RealmList<Document> existingAmenityDocuments = existingAmenity.getDocuments();
                            if (existingAmenityDocuments != null) {
                                existingAmenityDocuments.deleteAllFromRealm();
                            }
                        }
                    }

                    if (existingReservation != null) {
                        Amenity existingAmenity = existingReservation.getAmenity();
                        if (existingAmenity != null) {
                            RealmList<AmenitySlot> existingAmenitySlots = existingAmenity.getSlots();
                            if (existingAmenitySlots != null) {
                                existingAmenitySlots.deleteAllFromRealm();
                            }
                        }
                    }

                    // Deleted last, since its image, icon, documents and slots were read through
                    // it above.
                    if (existingReservation != null) {
                        RealmObject existingAmenityObject = existingReservation.getAmenity();
                        if (existingAmenityObject != null) {
                            existingAmenityObject.deleteFromRealm();
                        }
                    }

                    Amenity newAmenity;
                    if (newReservation != null) {
                        newAmenity = newReservation.getAmenity();
                    } else {
                        newAmenity = null;
                    }
                    if (newAmenity != null) {
                        newAmenity.setActive(false);
                    }
                }

                realm.insertOrUpdate(newReservation);
            }
        }

        // What is left in the map are not-created reservations that the server no longer returns.
        // Each is deleted with its children.
        Collection staleReservations = reservationBuildingUpdatesMap.values();
        c34.f(staleReservations, "<get-values>(...)");

        for (Object staleEntry : staleReservations) {
            RealmObject staleObject = (RealmObject) staleEntry;
            BlAmenityReservation staleReservation = (BlAmenityReservation) staleObject;
            if (staleReservation != null) {
                RealmList<Participant> participants = staleReservation.getParticipants();
                if (participants != null) {
                    participants.deleteAllFromRealm();
                }
            }

            if (staleReservation != null) {
                RealmList<Document> documents = staleReservation.getDocuments();
                if (documents != null) {
                    documents.deleteAllFromRealm();
                }
            }

            if (staleReservation != null) {
                RealmObject localLink = staleReservation.getLocalLink();
                if (localLink != null) {
                    localLink.deleteFromRealm();
                }
            }

            // Look for a stored amenity without a remote id
            Amenity amenity = null;
            if (amenities != null) {
                for (Amenity candidate : amenities) {
                    if (c34.b(candidate.getRemoteId(), null)) {
                        amenity = candidate;
                        break;
                    }
                }
            }

            // The stale reservation's amenity, with its image, icon, documents and slots, is
            // deleted only when that search finds nothing. Otherwise the amenity is left in place.
            if (amenity == null) {
                if (staleReservation != null) {
                    Amenity existingAmenity = staleReservation.getAmenity();
                    if (existingAmenity != null) {
                        RealmObject existingAmenityImage = existingAmenity.getImageLink();
                        if (existingAmenityImage != null) {
                            existingAmenityImage.deleteFromRealm();
                        }
                    }
                }

                if (staleReservation != null) {
                    Amenity existingAmenity = staleReservation.getAmenity();
                    if (existingAmenity != null) {
                        RealmObject existingAmenityIcon = existingAmenity.getIconLink();
                        if (existingAmenityIcon != null) {
                            existingAmenityIcon.deleteFromRealm();
                        }
                    }
                }

                if (staleReservation != null) {
                    Amenity existingAmenity = staleReservation.getAmenity();
                    if (existingAmenity != null) {
                        RealmList<Document> existingAmenityDocuments = existingAmenity.getDocuments();
                        if (existingAmenityDocuments != null) {
                            existingAmenityDocuments.deleteAllFromRealm();
                        }
                    }
                }

                if (staleReservation != null) {
                    Amenity existingAmenity = staleReservation.getAmenity();
                    if (existingAmenity != null) {
                        RealmList<AmenitySlot> existingAmenitySlots = existingAmenity.getSlots();
                        if (existingAmenitySlots != null) {
                            existingAmenitySlots.deleteAllFromRealm();
                        }
                    }
                }

                if (staleReservation != null) {
                    RealmObject existingAmenityObject = staleReservation.getAmenity();
                    if (existingAmenityObject != null) {
                        existingAmenityObject.deleteFromRealm();
                    }
                }
            }

            // Deleted after its children and amenity, which were reached through it.
            staleObject.deleteFromRealm();
        }

        // Reservations edited locally skip replacement in the first loop. Here, each one whose
        // remote id is not a key of the map built from the incoming list is deleted in the same
        // way.
        RealmResults<BlAmenityReservation> updatedBuildingUpdateReservations =
                realm.where(BlAmenityReservation.class)
                .equalTo("isCreated", false)
                .equalTo("isUpdated", true)
                .findAll();
        // An empty result skips building the second map.
        if (!updatedBuildingUpdateReservations.isEmpty()) {
            // Built from the full newReservations, duplicates included, not from the de-duplicated
            // list.
            HashMap updatedReservations = repo.getRemoteMap(newReservations);
            c34.d(updatedBuildingUpdateReservations);

            for (BlAmenityReservation updatedReservation : updatedBuildingUpdateReservations) {
                if (updatedReservations.get(updatedReservation.getRemoteId()) == null) {
                    if (updatedReservation != null) {
                        RealmList<Participant> participants = updatedReservation.getParticipants();
                        if (participants != null) {
                            participants.deleteAllFromRealm();
                        }
                    }

                    if (updatedReservation != null) {
                        RealmList<Document> documents = updatedReservation.getDocuments();
                        if (documents != null) {
                            documents.deleteAllFromRealm();
                        }
                    }

                    if (updatedReservation != null) {
                        RealmObject localLink = updatedReservation.getLocalLink();
                        if (localLink != null) {
                            localLink.deleteFromRealm();
                        }
                    }

                    // Look for a stored amenity without a remote id
                    Amenity amenity = null;
                    if (amenities != null) {
                        for (Amenity candidate : amenities) {
                            if (c34.b(candidate.getRemoteId(), null)) {
                                amenity = candidate;
                                break;
                            }
                        }
                    }

                    if (amenity == null) {
                        if (updatedReservation != null) {
                            Amenity existingAmenity = updatedReservation.getAmenity();
                            if (existingAmenity != null) {
                                RealmObject existingAmenityImage = existingAmenity.getImageLink();
                                if (existingAmenityImage != null) {
                                    existingAmenityImage.deleteFromRealm();
                                }
                            }
                        }

                        if (updatedReservation != null) {
                            Amenity existingAmenity = updatedReservation.getAmenity();
                            if (existingAmenity != null) {
                                RealmObject existingAmenityIcon = existingAmenity.getIconLink();
                                if (existingAmenityIcon != null) {
                                    existingAmenityIcon.deleteFromRealm();
                                }
                            }
                        }

                        if (updatedReservation != null) {
                            Amenity existingAmenity = updatedReservation.getAmenity();
                            if (existingAmenity != null) {
                                RealmList<Document> existingAmenityDocuments = existingAmenity.getDocuments();
                                if (existingAmenityDocuments != null) {
                                    existingAmenityDocuments.deleteAllFromRealm();
                                }
                            }
                        }

                        if (updatedReservation != null) {
                            Amenity existingAmenity = updatedReservation.getAmenity();
                            if (existingAmenity != null) {
                                RealmList<AmenitySlot> existingAmenitySlots = existingAmenity.getSlots();
                                if (existingAmenitySlots != null) {
                                    existingAmenitySlots.deleteAllFromRealm();
                                }
                            }
                        }

                        if (updatedReservation != null) {
                            RealmObject existingAmenityObject = updatedReservation.getAmenity();
                            if (existingAmenityObject != null) {
                                existingAmenityObject.deleteFromRealm();
                            }
                        }
                    }

                    ((RealmObject) updatedReservation).deleteFromRealm();
                }
            }
        }

        // Includes the reservations with isCreated true, which the merge never deletes.
        RealmResults<BlAmenityReservation> allReservations = realm.where(BlAmenityReservation.class).findAll();
        c34.f(allReservations, "findAll(...)");
        return allReservations;
    }

    /**
     * Hands LiveReservationByIdQuery to getLiveEntities, which supplies the Realm. The stream
     * fails with NoSuchElementException once a loaded query finds no match.
     */
    public final Flowable<AmenityReservationModel> getLiveReservation(String reservationId) {
        c34.g(reservationId, "reservationId");
        return this.repository.getLiveEntities(new LiveReservationByIdQuery(reservationId));
    }

    /**
     * Builds the list stream over every stored reservation through createLiveReservationList,
     * using the Realm supplied by getLiveEntities.
     */
    public final Flowable<List<AmenityReservationModel>> getLiveReservations() {

        class LiveReservationsQuery extends zl4<Flowable<List<AmenityReservationModel>>> implements Function1<Realm, Flowable<List<AmenityReservationModel>>> {
            LiveReservationsQuery() {
                super(1);
            }

            @Override
            public final Flowable<List<AmenityReservationModel>> invoke(Realm it) {
                c34.g(it, "it");
                return AmenityReservationRepository2.fetchLiveReservations(AmenityReservationRepository2.this, it);
            }
        }
        return ((RealmRepository) repository).getLiveEntities(new LiveReservationsQuery());
    }

    /**
     * Bridges a Function1 into the lambda the chain expects. The cast throws ClassCastException if
     * the function returns another type.
     */
    private static final SingleSource applyMapper(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        return (SingleSource) tmp0.invoke(p0);
    }

    /**
     * Same bridge for the mapping step, casting the result to AmenityReservationModel.
     */
    private static final AmenityReservationModel applyReservationMapper(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        return (AmenityReservationModel) tmp0.invoke(p0);
    }

    /**
     * Queries all reservations asynchronously and tests each result set with IsLoadedPredicate,
     * since findAllAsync results start out not loaded. Each loaded set is turned into a list of
     * AmenityReservationModel by ToReservationListMapper.
     */
    private final Flowable<List<AmenityReservationModel>> createLiveReservationList(Realm realm) {
        RealmResults<BlAmenityReservation> liveReservationQuery =
                realm.where(BlAmenityReservation.class).findAllAsync();
        Flowable reservationsObservable = liveReservationQuery.asFlowable();
        Function1 isLoaded = IsLoadedPredicate.INSTANCE;
        Flowable loadedReservations = reservationsObservable.filter(
                (o) -> testPredicate(isLoaded, o));
        Function1 flatMapFunction = ToReservationListMapper.INSTANCE;
        Flowable flatMap = loadedReservations.flatMap(
                (o) -> applyFlatMapper(flatMapFunction, o));
        c34.f(flatMap, "flatMap(...)");
        return flatMap;
    }

    private static final boolean testPredicate(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        // Unboxing throws NullPointerException if the function returns null.
        return (Boolean) tmp0.invoke(p0);
    }

    private static final Publisher applyFlatMapper(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        return (Publisher) tmp0.invoke(p0);
    }

    /**
     * Removes every reservation, participant and document. Amenities, their slots and their images
     * stay.
     */
    private static final void deleteClasses(Realm r) {
        r.delete(BlAmenityReservation.class);
        r.delete(Participant.class);
        r.delete(Document.class);
    }

    /**
     * Deletes asynchronously (executeTransactionAsync), so this returns before the rows are gone. The default instance is passed to CloseableKt.a in the
     * finally block together with any failure, on both the success and the failure path.
     */
    public final void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;

        try {
            realm.executeTransactionAsync((r) -> deleteClasses(r));
        } catch (Throwable t) {
            // Kept so the finally block can pass the failure on while the exception still
            // propagates.
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(realm, failure);
        }

    }
}

/*
 * Keeps one live profile of the signed-in occupant and writes the user's edits back to Realm and
 * the server. At construction, two Realm-backed streams start. One is built from the LocalUser and
 * BLOccupancy tables, the other from LocalOccupant. The beta flag chooses which one feeds
 * occupantSubject, and callers read that subject through getOccupantSnapshot and observeOccupant.
 * The save methods run an async Realm transaction on the row model picked by the same flag, mark
 * rows as updated, created or deleted, and then queue unique "synchronization" work. The push
 * methods give a query, a per-row action and a result handler to changeRemoteEntity, which sends
 * the flagged rows and clears their flags. mergeRemoteUser folds a server user into Realm and
 * keeps any local edits that have not been pushed yet.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.welravia.mainapp.buildings.model.BLOccupancy;
import com.welravia.mainapp.core.model.Photo;
import com.welravia.mainapp.unitlookup.model.UnitLookupRepository;
import com.welravia.mainapp.unitlookup.model.UpdateOccupantPhotoWorker;
import com.welravia.mainapp.unitlookup.model.UpdateOccupantWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import retrofit2.Response;
import io.reactivex.BackpressureStrategy;
import kotlin.collections.CollectionsKt;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import kotlin.text.StringsKt;
import androidx.work.OneTimeWorkRequest;
import kotlin.Unit;
import androidx.work.ExistingWorkPolicy;

public final class UserProfileRepository {
    private final BlobRepository blobRepository;
    private final UsersApiService usersApiService;
    /**
     * Holds the latest occupant chosen by liveOccupantStream. The constructor seeds it with a
     * placeholder, so it has a value before either Realm query has loaded.
     */
    private final BehaviorSubject<Occupant> occupantSubject;
    /**
     * Decides both which stream is shown (BetaOccupantSelector) and which table the save paths
     * write (writeOccupant, writePhoto), so reads and writes always use the same model.
     */
    private final BetaFlagInfo betaFlagInfo;
    private final RealmRepository baseRepository;

    public UserProfileRepository(UsersApiService usersApiService, BetaFlagInfo betaFlagInfo, BlobRepository blobRepository, RealmRepository baseRepository) {
        Preconditions.checkNotNullParameter(usersApiService, "usersApiService");
        Preconditions.checkNotNullParameter(betaFlagInfo, "betaFlagInfo");
        Preconditions.checkNotNullParameter(blobRepository, "blobRepository");
        Preconditions.checkNotNullParameter(baseRepository, "baseRepository");

        this.usersApiService = usersApiService;
        this.betaFlagInfo = betaFlagInfo;
        this.blobRepository = blobRepository;
        this.baseRepository = baseRepository;
        // The placeholder uses the id "invalid_id" and all fields empty. getOccupantSnapshot
        // returns null while the current value reports itself as not valid.
        BehaviorSubject<Occupant> createDefault = BehaviorSubject.createDefault(
                new Occupant("invalid_id", null, null, null, null, null, null, null, null,
                        null, false, null, null, null,
                        false, null, null, null, 262142, null)
        );
        Preconditions.checkNotNullExpressionValue(createDefault, "createDefault(...)");
        this.occupantSubject = createDefault;

        // Runs last so every field, including occupantSubject, is set before the live streams
        // start emitting into the subject.
        subscribeToOccupants();
    }

    /**
     * The Disposable returned by subscribe is not kept. The subscription lasts as long as the
     * upstream Realm streams do, and every emission is forwarded into occupantSubject.
     */
    @SuppressLint("CheckResult")
    private void subscribeToOccupants() {
        // subscribeOn moves the subscription, and so the Realm query setup inside getLiveEntities,
        // onto the io scheduler instead of the constructing thread.
        Flowable<Occupant> subscribeOn = liveOccupantStream()
                .subscribeOn(Schedulers.io());
        BehaviorSubject<Occupant> occupantSubject = this.occupantSubject;

        subscribeOn.subscribe(
                occupant -> occupantSubject.onNext(occupant)
        );

    }

    private Flowable<Occupant> liveOccupantStream() {
        // baseRepository.getLiveEntities passes a Realm to each lambda. Each stream builds its
        // queries on the Realm it receives.
        Flowable<Occupant> user = baseRepository.getLiveEntities(rlm -> {
            Flowable<Occupant> liveUserOccupancyFor = this.liveUserOccupancyFor(rlm);

            return liveUserOccupancyFor;
        });
        Flowable<Occupant> blOccupant = baseRepository.getLiveEntities(rlm -> {
            Flowable<Occupant> liveOccupantsFor = this.liveOccupantsFor(rlm);

            return liveOccupantsFor;
        });

        // BetaOccupantSelector receives the user-based occupant first and the LocalOccupant-based
        // one second, matching the order of the sources below.
        Function3 function3 = BetaOccupantSelector.INSTANCE;
        // combineLatest emits nothing until all three sources have emitted once, then emits again
        // whenever any of them changes. For example, with the flag true the user-based occupant
        // passes through; if the flag later turns false, the same pair is emitted again and the
        // LocalOccupant version is chosen.
        Flowable combineLatest = Flowable.combineLatest(
                user,
                blOccupant,
                betaFlagInfo.observeBetaFlag(),
                (o1, o2, o3) -> UserProfileRepository.selectBetaOccupant(function3, o1, o2, o3)
        );

        Preconditions.checkNotNullExpressionValue(combineLatest, "combineLatest(...)");

        return combineLatest;
    }

    /**
     * Adapts the Kotlin Function3 to the Rx combiner. The cast assumes the selector always returns
     * an Occupant.
     */
    private static Occupant selectBetaOccupant(Function3 function3, Object obj, Object obj2, Object obj3) {
        return (Occupant) function3.invoke(obj, obj2, obj3);
    }

    /**
     * Async query over all LocalOccupant rows. Each change to the table produces a fresh
     * RealmResults, and OccupantResolver turns it into a single Occupant.
     */
    private final Flowable<Occupant> liveOccupantsFor(Realm realm) {
        Flowable<RealmResults<LocalOccupant>> asFlowable = realm.where(LocalOccupant.class)
                .findAllAsync()
                .asFlowable();
        Function1<RealmResults<LocalOccupant>, Boolean> function1 = OccupantsLoadedCheck.INSTANCE;

        // findAllAsync first emits results that are not loaded yet. Dropping those keeps an empty
        // early result from being turned into the placeholder occupant.
        Flowable<RealmResults<LocalOccupant>> filter = asFlowable.filter(
                rlm -> UserProfileRepository.testBlOccupantsLoaded(function1, rlm)
        );
        // OccupantResolver keeps this Realm so that OccupantMapper can look up occupancy rows on
        // the same instance that produced the results.
        Function1<RealmResults<LocalOccupant>, Flowable<Occupant>> function12 = new OccupantResolver(realm);

        // flatMap is used because OccupantResolver returns a one-item Flowable for each result
        // set.
        Flowable<Occupant> observable = filter.flatMap(
                rlm -> UserProfileRepository.flatMapQueryResult(function12, rlm)
        );

        Preconditions.checkNotNullExpressionValue(observable, "flatMap(...)");
        return observable;
    }

    private static boolean testBlOccupantsLoaded(Function1 function1, Object obj) {
        return (Boolean) function1.invoke(obj);
    }

    private static Flowable flatMapQueryResult(Function1 function1, Object obj) {
        return (Flowable) function1.invoke(obj);
    }

    /**
     * Builds the beta occupant from the first LocalUser and the first BLOccupancy. Both tables are
     * watched, so a change to either one rebuilds the occupant.
     */
    private final Flowable<Occupant> liveUserOccupancyFor(Realm realm) {
        Flowable<RealmResults<LocalUser>> filter1 = realm.where(LocalUser.class)
                .findAllAsync().asFlowable();
        Function1<RealmResults<LocalUser>, Boolean> function1 = UserLoadedCheck.INSTANCE;

        // As in liveOccupantsFor, results emitted before the async query has loaded are dropped.
        Flowable<RealmResults<LocalUser>> observable = filter1.filter(
                rlm -> UserProfileRepository.testUserResultsLoaded(function1, rlm)
        );

        Flowable<RealmResults<BLOccupancy>> filter2 = realm.where(BLOccupancy.class)
                .findAllAsync().asFlowable();
        Function1<RealmResults<BLOccupancy>, Boolean> function2 = OccupancyLoadedCheck.INSTANCE;

        Flowable<RealmResults<BLOccupancy>> observableOccupancy = filter2.filter(
                rlm -> UserProfileRepository.testOccupancyResultsLoaded(function2, rlm)
        );

        Function2 function4 = UserOccupancyZipper.INSTANCE;

        // combineLatest, not zip: after both queries have loaded once, a change in either table
        // pairs the new result with the latest result of the other.
        Flowable<Pair<LocalUser, BLOccupancy>> zip = Flowable.combineLatest(
                observable, observableOccupancy,
                (rlm1, rlm2) -> UserProfileRepository.combineUserAndOccupancy(function4, rlm1, rlm2)
        );

        Function1 function5 = UserOccupancyMapper.INSTANCE;

        // UserOccupancyMapper returns Flowable.just, so each pair becomes exactly one Occupant.
        Flowable<Occupant> observableMapped = zip.flatMap(
                rlm -> UserProfileRepository.flatMapOccupancySource(function5, rlm)
        );

        Preconditions.checkNotNullExpressionValue(observableMapped, "flatMap(...)");
        return observableMapped;
    }

    private static boolean testUserResultsLoaded(Function1 function1, Object obj) {
        return (Boolean) function1.invoke(obj);
    }

    private static boolean testOccupancyResultsLoaded(Function1 function1, Object obj) {
        return (Boolean) function1.invoke(obj);
    }

    private static Pair combineUserAndOccupancy(Function2 function2, Object obj, Object obj2) {
        return (Pair) function2.invoke(obj, obj2);
    }

    private static Flowable flatMapOccupancySource(Function1 function1, Object obj) {
        return (Flowable) function1.invoke(obj);
    }

    /**
     * Blocks the calling thread until the beta flag observable emits. If it completes without
     * emitting, RxJava's blockingFirst throws NoSuchElementException; the save paths use the
     * default-value overload instead.
     */
    public final boolean isBetaEnabled() {
        Object blockingFirst = betaFlagInfo.observeBetaFlag().blockingFirst();

        Preconditions.checkNotNullExpressionValue(blockingFirst, "blockingFirst(...)");
        return (Boolean) blockingFirst;
    }

    /**
     * Looks for the occupancy first in BLOccupancy and then in LocalOccupancy, both matched on
     * localId, and wraps whichever it finds. For example, an id present only in LocalOccupancy
     * gives details built from that row; an id in neither gives null, and the occupant's occupancy
     * is left unset.
     */
    private OccupancyDetails buildOccupancy(String occupancyLocalId, Realm realm) {
        BLOccupancy bLOccupancy = (BLOccupancy) realm.where(BLOccupancy.class)
                .equalTo("localId", occupancyLocalId)
                .findFirst();
        OccupancyDetails details = null;
        OccupancyDetails blOccupancy = bLOccupancy != null ? new OccupancyDetails(bLOccupancy) : null;
        if (blOccupancy == null) {
            LocalOccupancy localOccupancy = (LocalOccupancy) realm.where(LocalOccupancy.class)
                    .equalTo("localId", occupancyLocalId)
                    .findFirst();
            if (localOccupancy != null) {
                details = new OccupancyDetails(localOccupancy);
            }
        } else {
            details = blOccupancy;
        }
        return details;
    }

    /**
     * Reconciles one server user with the stored LocalUser rows. It must run inside a Realm write
     * transaction, because it calls insertOrUpdate and deleteFromRealm. Stored rows with pending
     * local edits (isUpdated) are kept instead of overwritten. Other matched rows are replaced by
     * the server copy, with local phone changes carried over. Stored rows that the server no
     * longer returns are deleted together with their email and phone lists. The method returns the
     * first LocalUser left in the table, or null if the table is empty.
     */
    public final LocalUser mergeRemoteUser(UserDto userDto, Realm realm) {
        Preconditions.checkNotNullParameter(userDto, "userDto");
        Preconditions.checkNotNullParameter(realm, "realm");

        LocalUser localUser = new LocalUser(userDto);
        RealmRepository realmRepository = baseRepository;
        // The guard below only keeps listOfFallback non-null, so the rest of the method can
        // iterate it without null checks.
        List listOf
                = CollectionsKt.listOf(localUser);
        List listOfFallback;
        if (listOf == null) {
            listOfFallback = CollectionsKt.emptyList();
        } else {
            listOfFallback = listOf;
        }
        // Only rows the server already knows about (isCreated false) can be matched against a
        // server user. Rows created locally are not in this map, so they are never deleted here.
        RealmResults<LocalUser> unsyncedResults = realm.where(LocalUser.class)
                .equalTo("isCreated", false)
                .findAll();
        Preconditions.checkNotNull(unsyncedResults);
        HashMap<String, RealmObject> realmRemoteMap = realmRepository.getRemoteMap(unsyncedResults);
        List<RealmObject> incomingList = listOfFallback;
        // Removes duplicate incoming records, keeping the first one for each remote identifier
        // because HashSet.add returns false for a repeat. For example, incoming ids [a, a, b]
        // become [a, b].
        HashSet<Object> seenIds = new HashSet<>();
        List<RealmObject> filtered = new ArrayList<>();
        for (RealmObject element : incomingList) {
            RealmObject item = element;
            if (seenIds.add(((RemoteEntity) item).getRemoteEntityIdentifier())) {
                filtered.add(element);
            }
        }

        for (RealmObject remoteUserFnObject : filtered) {
            RemoteEntity remote = (RemoteEntity) remoteUserFnObject;
            // Removing the match from the map is what protects a matched row from the leftover
            // deletion pass below; whatever remains in the map afterwards had no incoming
            // counterpart.
            RealmObject local = (RealmObject) realmRemoteMap.remove(remote.getRemoteEntityIdentifier());

            // A stored row with a pending edit wins: the incoming record is skipped entirely, so
            // the local change survives until it is pushed.
            if (!(local != null && ((RemoteEntity)local).isUpdated())) {
                if (local != null) {
                    // Gives the incoming object the stored row's localId, so the insertOrUpdate
                    // below targets the existing row.
                    remote.setLocalId(((RemoteEntity)local).getLocalId());
                }

                LocalUser localUserFnObj = (LocalUser) remoteUserFnObject;
                LocalUser localUserFn = (LocalUser) local;

                if (localUserFnObj != null && localUserFn != null) {
                    LocalUserPhone localUserFnObjFn;

                    List<LocalUserPhone> iterable = localUserFn.getPhones();

                    if (iterable != null) {
                        // Carries the state of the stored row's phones onto the incoming phone
                        // list before the incoming user is written.
                        for (LocalUserPhone phone : iterable) {
                            // A phone deleted locally is matched to an incoming phone by remote
                            // id, and that incoming phone is marked deleted so the deletion is not
                            // lost when the row is overwritten. If no incoming phone matches,
                            // nothing is carried.
                            if (phone.isDeleted()) {
                                List<LocalUserPhone> iterable2 = localUserFnObj.getPhones();
                                if (iterable2 != null) {
                                    Iterator item = iterable2.iterator();
                                    // Linear search over the incoming phones. The loop ends with
                                    // localUserFnObjFn holding the first phone with an equal
                                    // remote id, or null when the list runs out.
                                    while (true) {
                                        if (item.hasNext()) {
                                            localUserFnObjFn = (LocalUserPhone) item.next();
                                            if (Preconditions.areEqual(phone.getRemoteId(), localUserFnObjFn.getRemoteId())) {
                                                break;
                                            }
                                        } else {
                                            localUserFnObjFn = null;
                                            break;
                                        }
                                    }
                                    if (localUserFnObjFn != null) {
                                        ((LocalUserPhone) localUserFnObjFn).setDeleted(true);
                                        continue;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }

                            // A phone that is neither updated nor deleted is taken as the server
                            // sent it, unless it was created locally. In that case an unmanaged copy
                            // is appended to the incoming list, so a phone not yet pushed is kept.
                            if (!phone.isUpdated()) {
                                if (phone.isCreated()) {
                                    if (localUserFnObj.getPhones() == null) {
                                        localUserFnObj.setPhones(new RealmList<LocalUserPhone>());
                                    }

                                    RealmList<LocalUserPhone> phones = localUserFnObj.getPhones();
                                    if (phones != null) {
                                        phones.add(realm.copyFromRealm(phone));
                                    }
                                }
                            } else {
                                // A locally updated phone replaces the incoming phone with the
                                // same remote id, at the same position. For example, if the match
                                // is at index 1, index 1 is overwritten; if there is no match,
                                // index stays -1 and the local edit is not carried.
                                List<LocalUserPhone> remotePhones = localUserFnObj.getPhones();
                                int index = -1;
                                if (remotePhones != null) {
                                    int index2 = 0;
                                    for (LocalUserPhone remoteItem : remotePhones) {
                                        if (Preconditions.areEqual(phone.getRemoteId(), remoteItem.getRemoteId())) {
                                            index = index2;
                                            break;
                                        }
                                        index2 += 1;
                                    }
                                }
                                if (index >= 0) {
                                    RealmList<LocalUserPhone> phones = localUserFnObj.getPhones();
                                    if (phones != null) {
                                        LocalUserPhone phoneSetFn = (LocalUserPhone) phones.set(index, (LocalUserPhone) realm.copyFromRealm(phone));
                                    }
                                }
                            }
                        }
                    }
                }

                // The stored row's email list, and its phone list below, are cleared from Realm
                // before the incoming user is written over that row.
                if (localUserFn != null) {
                    RealmList<String> realmList = ((LocalUser)localUserFn).getEmails();
                    if (realmList != null) {
                        realmList.deleteAllFromRealm();
                    }
                }

                if (localUserFn != null) {
                    RealmList<LocalUserPhone> realmList =
                            ((LocalUser)localUserFn).getPhones();
                    if (realmList != null) {
                        realmList.deleteAllFromRealm();
                    }
                }

                // Writes the incoming user, including the phone list adjusted above, as the stored
                // row.
                realm.insertOrUpdate(remoteUserFnObject);
            }
        }

        // Whatever remains in the map is a server-known stored user that the incoming data did not
        // mention.
        Collection<RealmObject> leftoverLocals = realmRemoteMap.values();
        Preconditions.checkNotNullExpressionValue(leftoverLocals, "<get-values>(...)");

        for (RealmObject obj : leftoverLocals) {
            RealmObject rlmObj = obj;

            LocalUser localUserFn = null;

            // The email and phone lists are deleted before the row itself, because once
            // deleteFromRealm runs the object is invalid and its lists can no longer be reached.
            if ((localUserFn = (LocalUser) rlmObj) != null && localUserFn != null) {
                RealmList emails = localUserFn.getEmails();
                if (emails != null) {
                    emails.deleteAllFromRealm();
                }
            }

            if ((localUserFn = (LocalUser) rlmObj) != null && localUserFn != null) {
                RealmList phones = localUserFn.getPhones();
                if (phones != null) {
                    phones.deleteAllFromRealm();
                }
            }

            rlmObj.deleteFromRealm();
        }

        // Second cleanup, for server-known rows that hold pending edits. Any such row whose remote
        // id is missing from the incoming list is deleted with its lists. For example, if a stored
        // row with remoteId "7" is flagged updated and the server sends only user "9", row "7" is
        // removed.
        RealmResults<LocalUser> desyncLocalResults = realm.where(LocalUser.class)
                .equalTo("isCreated", false)
                .equalTo("isUpdated", true)
                .findAll();
        if (!desyncLocalResults.isEmpty()) {
            // The incoming records are mapped by remote id here, so each pending row can be looked
            // up with getRemoteId.
            HashMap<String, RealmObject> localUserHashMap = realmRepository.getRemoteMap(listOfFallback);

            Preconditions.checkNotNull(desyncLocalResults);
            for (RealmObject obj : desyncLocalResults) {
                RealmObject rlmObj = obj;
                RealmObject value = (RealmObject) localUserHashMap.get(((RemoteEntity) rlmObj).getRemoteId());

                LocalUser localUserFn = null;

                if (value == null) {
                    if ((localUserFn = (LocalUser) rlmObj) != null && localUserFn != null) {
                        RealmList emails = localUserFn.getEmails();
                        if (emails != null) {
                            emails.deleteAllFromRealm();
                        }
                    }

                    if ((localUserFn = (LocalUser) rlmObj) != null && localUserFn != null) {
                        RealmList phones = localUserFn.getPhones();
                        if (phones != null) {
                            phones.deleteAllFromRealm();
                        }
                    }

                    rlmObj.deleteFromRealm();
                }
            }
        }


        // Returns the first LocalUser in the table after the merge, not necessarily the row just
        // written when the table holds more than one.
        RealmResults<LocalUser> results = realm.where(LocalUser.class).findAll();
        Preconditions.checkNotNullExpressionValue(results, "findAll(...)");
        LocalUser localUser2 = !results.isEmpty() ? results.get(0) : null;

        return localUser2;
    }

    /**
     * Delegates to the API service; nothing is written to Realm here, and callers pass the result
     * to mergeRemoteUser themselves.
     */
    public final Single<UserDto> fetchUsers() {
        return usersApiService.fetchUser();
    }

    /**
     * A null occupant does nothing. The Realm opened here is closed only by the success callback,
     * which runs after the write commits, so sync is also queued only after a commit.
     */
    public final void saveOccupant(Occupant occupant) {
        if (occupant != null) {
            Realm realm = Realm.getDefaultInstance();

            realm.executeTransactionAsync(
                    rlm -> UserProfileRepository.writeOccupant(this, occupant, rlm),
                    () -> UserProfileRepository.syncOccupantsAndClose(realm)
            );
        }
    }

    /**
     * Reads the beta flag with a default of false, so a flag stream that completes empty routes
     * the write to the LocalOccupant model. Beta users are written to LocalUser, others to
     * LocalOccupant, matching what BetaOccupantSelector shows.
     */
    private static final void writeOccupant(UserProfileRepository this$0, Occupant occupant, Realm rlm) {
        Boolean isBetaEnabled = (Boolean) this$0.betaFlagInfo.observeBetaFlag().blockingFirst(false);

        Preconditions.checkNotNull(isBetaEnabled);
        if (isBetaEnabled) {
            Preconditions.checkNotNull(rlm);
            this$0.updateUserFields(rlm, occupant);
        } else {
            Preconditions.checkNotNull(rlm);
            this$0.updateOccupantFields(rlm, occupant);
        }
    }

    /**
     * Queues the occupant sync under the shared unique name "synchronization" with
     * ExistingWorkPolicy.APPEND, so it is added to any pending chain under that name. Then it closes the
     * Realm that saveOccupant opened.
     */
    private static final void syncOccupantsAndClose(Realm realm) {
        OneTimeWorkRequest syncRequest = UpdateOccupantWorker.INSTANCE.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, syncRequest);
        realm.close();
    }

    /**
     * Copies the edited contact fields onto the LocalOccupant with the same localId and flags it
     * updated so that OccupantQuery selects it for the next push. If no row matches, nothing is
     * written.
     */
    private final void updateOccupantFields(Realm realm, Occupant occupant) {
        LocalOccupant occupantResult = (LocalOccupant) realm.where(LocalOccupant.class)
                .equalTo("localId", occupant.getLocalId())
                .findFirst();

        if (occupantResult != null) {
            occupantResult.setUpdated(true);
            occupantResult.setCellPhone(occupant.getCellPhone());
            occupantResult.setHomePhone(occupant.getHomePhone());
            occupantResult.setWorkPhone(occupant.getWorkPhone());
            occupantResult.setEmailAddress(occupant.getEmailAddress());
            occupantResult.setLanguage(occupant.getLanguage());
            HashMap<String, LocalOccupantPerson> occupantMapResult;

            RealmList<LocalOccupantPerson> occupantPersons = occupantResult.getPersons();
            // Existing persons are keyed by local id. A row with no person list gets an empty map,
            // so every incoming person is treated as new.
            if (occupantPersons == null || (occupantMapResult = UnitLookupRepository.INSTANCE.getLocalMap(occupantPersons)) == null) {
                occupantMapResult = new HashMap<>();
            }
            List<OccupantDto> occupantsList = occupant.getPersons();
            if (occupantsList != null) {
                for (OccupantDto occupantDto : occupantsList) {
                    // Taking a match out of the map marks it as handled. Whatever remains after
                    // the loop was removed by the user.
                    LocalOccupantPerson localMapItem = occupantMapResult.remove(occupantDto.getLocalId());
                    if (localMapItem != null) {
                        localMapItem.setUpdated(true);
                        localMapItem.setRemoteId(occupantDto.getRemoteId());
                        localMapItem.setRemoteUserId(occupantDto.getRemoteUserId());
                        localMapItem.setPhoneNumber(occupantDto.getPhoneNumber());
                        localMapItem.setEmail(occupantDto.getEmail());
                        localMapItem.setRelationship(occupantDto.getRelationship());

                        OccupantTypeRef occ = occupantDto.getTypeRef();
                        localMapItem.setTypeId(occ != null ? occ.getId() : null);
                    } else {
                        // A person with no stored match is created as a new managed row and
                        // appended; the list is created first if the occupant has none.
                        LocalOccupantPerson newItem = new LocalOccupantPerson(occupantDto);

                        if (occupantResult.getPersons() == null) {
                            occupantResult.setPersons(new RealmList<LocalOccupantPerson>());
                        }

                        RealmList<LocalOccupantPerson> occupantPersons3 = occupantResult.getPersons();
                        if (occupantPersons3 != null) {
                            occupantPersons3.add(realm.copyToRealm(newItem));
                        }
                    }
                }
            }

            // Persons left in the map are soft-deleted: created and updated are cleared and
            // deleted is set. For example, stored {p1, p2} with incoming [p1, p3] updates p1, adds
            // p3 and marks p2 deleted. OccupantPushResult removes the deleted rows later, after a
            // successful push.
            Collection<LocalOccupantPerson> mapValues = occupantMapResult.values();
            Preconditions.checkNotNullExpressionValue(mapValues, "<get-values>(...)");
            for (LocalOccupantPerson item : mapValues) {
                item.setCreated(false);
                item.setUpdated(false);
                item.setDeleted(true);
            }
        }
    }

    /**
     * Same flow as saveOccupant, but the photo is written and the photo sync worker is queued;
     * null is ignored.
     */
    public final void savePhoto(Occupant occupant) {
        if (occupant != null) {
            Realm realm = Realm.getDefaultInstance();

            realm.executeTransactionAsync(
                    rlm -> UserProfileRepository.writePhoto(this, occupant, rlm),
                    () -> UserProfileRepository.syncPhotosAndClose(realm)
            );
        }
    }

    /**
     * Uses the same flag routing as writeOccupant: beta users change the LocalUser avatar, others
     * change the LocalOccupant photo.
     */
    private static final void writePhoto(UserProfileRepository this$0, Occupant occupant, Realm rlm) {
        Boolean isBetaEnabled = (Boolean) this$0.betaFlagInfo.observeBetaFlag().blockingFirst(false);

        Preconditions.checkNotNull(isBetaEnabled);
        if (isBetaEnabled) {
            Preconditions.checkNotNull(rlm);
            this$0.updateUserPhoto(rlm, occupant);
        } else {
            Preconditions.checkNotNull(rlm);
            this$0.updateOccupantPhoto(rlm, occupant);
        }
    }

    /**
     * Uses the same unique work name as syncOccupantsAndClose, so occupant and photo syncs are
     * appended to one chain and run in sequence.
     */
    private static final void syncPhotosAndClose(Realm realm) {
        OneTimeWorkRequest syncRequest = UpdateOccupantPhotoWorker.INSTANCE.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, syncRequest);
        realm.close();
    }

    /**
     * Updates the photo of the LocalOccupant with the same localId; if no row matches, nothing
     * happens.
     */
    private final void updateOccupantPhoto(Realm realm, Occupant occupant) {
        LocalOccupant occupantResult = (LocalOccupant) realm.where(LocalOccupant.class)
                .equalTo("localId", occupant.getLocalId())
                .findFirst();

        if (occupantResult != null) {
            Photo photoFn = occupant.getPhoto();
            Unit u = null;

            // The marker u is set only when the occupant carries a photo; when it does not, the
            // stored photo is soft-deleted below.
            if (photoFn != null) {
                String remoteId = photoFn.getId();
                LocalPhoto lphoto = occupantResult.getPhoto();

                // The new photo's id is compared with the stored photo's localId. For example, if
                // both are "p1" nothing changes; a different id, or no stored photo, replaces the
                // stored photo.
                if (!Preconditions.areEqual(remoteId, lphoto != null ? lphoto.getLocalId() : null)) {
                    LocalPhoto photo = occupantResult.getPhoto();
                    if (photo != null) {
                        photo.deleteFromRealm();
                    }
                    // The old photo row is deleted, and a managed copy of the new one is attached
                    // and flagged updated so that UpdatedPhotoQuery picks it up.
                    occupantResult.setPhoto(realm.copyToRealm(new LocalPhoto(photoFn)));
                    LocalPhoto photoFn2 = occupantResult.getPhoto();
                    if (photoFn2 != null) {
                        photoFn2.setUpdated(true);
                    }
                }
                u = Unit.INSTANCE;
            }

            // With no photo on the occupant, the stored photo is only flagged deleted.
            // PhotoPushAction then sends the remote delete, and PhotoPushResult removes the row
            // after success.
            if (u == null) {
                LocalPhoto localPhoto = occupantResult.getPhoto();
                if (localPhoto != null) {
                    localPhoto.setDeleted(true);
                }
            }
        }
    }

    /**
     * Replaces or clears the avatar on the LocalUser with the same localId, then always flags the
     * user updated.
     */
    private final void updateUserPhoto(Realm realm, Occupant occupant) {
        LocalUser userResult = (LocalUser) realm.where(LocalUser.class)
                .equalTo("localId", occupant.getLocalId())
                .findFirst();

        if (userResult != null) {
            Photo photo = occupant.getPhoto();


            Unit u = null;
            if (photo != null) {
                // Records whether an avatar existed before, because the old avatar row is deleted
                // just below and can no longer be inspected.
                boolean old = userResult.getAvatar() != null;
                LocalUserAvatar avatar = userResult.getAvatar();
                if (avatar != null) {
                    avatar.deleteFromRealm();
                }

                // isCreated is true only when the user had no avatar. Both flags are passed to the
                // new avatar, so a first avatar and a replacement are recorded differently.
                boolean isCreated = !old;
                String imageUrl = (String) photo.getUri();
                LocalUserAvatar localUserAvatar = new LocalUserAvatar(null, null, old, isCreated, false, imageUrl, null, 83, null);

                // The new avatar is stored as a managed copy, and UserAvatarQuery selects users by
                // these avatar flags for upload.
                userResult.setAvatar(realm.copyToRealm(localUserAvatar));

                u = Unit.INSTANCE;
            }

            // Without a photo the avatar is only flagged deleted; DeletedAvatarQuery selects it
            // for deleteRemovedAvatars, and DeleteAvatarAction removes the row after the server
            // call.
            if (u == null) {
                LocalUserAvatar avatar = userResult.getAvatar();
                if (avatar != null) {
                    avatar.setDeleted(true);
                }
            }
            // Flagging the user updated queues it for pushUserChanges, but UpdatedUserQuery holds
            // it back while its avatar is still flagged updated or deleted.
            userResult.setUpdated(true);
        }
    }

    /**
     * Applies the edited emails, language and phone entries to the LocalUser with the same localId
     * and flags it updated for pushUserChanges. If no row matches, nothing is written.
     */
    private final void updateUserFields(Realm realm, Occupant occupant) {
        LocalUser userResult = (LocalUser) realm.where(LocalUser.class)
                .equalTo("localId", occupant.getLocalId())
                .findFirst();


        if (userResult != null) {
            userResult.setUpdated(true);
            RealmList<String> emailsResult;
            String emailAddress = occupant.getEmailAddress();
            // A blank address list is stored as an empty list rather than split.
            if (emailAddress == null || StringsKt.isBlank(emailAddress) || (emailsResult = ResourceUtils.toRealmList(StringsKt.split(emailAddress, new String[]{","}, false, 0))) == null) {
                emailsResult = new RealmList<>();
            }
            userResult.setEmails(emailsResult);
            userResult.setLanguage(occupant.getLanguage());

            HashMap<String, LocalUserPhone> phoneMap;
            RealmList<LocalUserPhone> existingPhones = userResult.getPhones();
            // Existing phones are keyed by local id, and each incoming OccupantDto is matched on
            // its local id.
            if (existingPhones == null || (phoneMap = baseRepository.getLocalMap(existingPhones)) == null) {
                phoneMap = new HashMap<>();
            }

            List<OccupantDto> occupantList = occupant.getPersons();

            if (occupantList !=  null) {
                for (OccupantDto occupantDto : occupantList) {
                    // A matched phone has its fields overwritten from the dto and is flagged
                    // updated.
                    LocalUserPhone localMapItem = phoneMap.remove(occupantDto.getLocalId());
                    if (localMapItem != null) {
                        localMapItem.setUpdated(true);
                        localMapItem.setRemoteId(occupantDto.getRemoteId());
                        localMapItem.setNumber(occupantDto.getPhoneNumber());
                        localMapItem.setLabel(occupantDto.getEmail());
                        localMapItem.setType(occupantDto.getRelationship());

                        OccupantTypeRef typeRef = occupantDto.getTypeRef();
                        localMapItem.setTypeId(typeRef != null ? typeRef.getId() : null);
                    } else {
                        // An unmatched dto becomes a new phone tied to the occupant's user id and
                        // is appended as a managed copy; the list is created first if missing.
                        LocalUserPhone newItem = new LocalUserPhone(occupantDto, occupant.getUserId());

                        if (userResult.getPhones() == null) {
                            userResult.setPhones(new RealmList<LocalUserPhone>());
                        }
                        RealmList<LocalUserPhone> localPhones = userResult.getPhones();
                        if (localPhones != null) {
                            localPhones.add((LocalUserPhone) realm.copyToRealm(newItem));
                        }

                    }
                }
            }

            Collection<LocalUserPhone> mapValues = phoneMap.values();
            Preconditions.checkNotNullExpressionValue(mapValues, "<get-values>(...)");
            // Unlike occupant persons, phones the user removed are deleted from Realm at once
            // rather than soft-deleted. The next user push sends the full remaining list, so the
            // removal reaches the server that way.
            for (LocalUserPhone userPhone : mapValues) {
                userPhone.deleteFromRealm();
            }
        }
    }

    /**
     * Selects LocalOccupant rows flagged updated, sends each through OccupantPushAction, and
     * applies OccupantPushResult. The Single holds one Resource per row.
     */
    public final Single<List<Resource<Boolean>>> pushOccupantChanges() {
        return UnitLookupRepository.INSTANCE.changeRemoteEntity(
                OccupantQuery.INSTANCE,
                OccupantPushAction.INSTANCE,
                OccupantPushResult.INSTANCE
        );
    }

    /**
     * Selects photos flagged updated or deleted; PhotoPushAction decides per row whether to upload
     * or delete.
     */
    public final Single<List<Resource<Boolean>>> pushPhotoChanges() {
        return UnitLookupRepository.INSTANCE.changeRemoteEntity(
                UpdatedPhotoQuery.INSTANCE,
                PhotoPushAction.INSTANCE,
                PhotoPushResult.INSTANCE
        );
    }

    /**
     * Selects users flagged updated whose avatar is settled, sends a full snapshot through
     * UserSnapshotMapper, and stores the server's phones through UserPushResult.
     * UserSnapshotMapper is an inner class because it needs this repository's usersApiService.
     */
    public final Single<List<Resource<UserDto>>> pushUserChanges() {
        return baseRepository.changeRemoteEntity(
                UpdatedUserQuery.INSTANCE,
                new UserSnapshotMapper(),
                UserPushResult.INSTANCE
        );
    }

    /**
     * Selects users whose avatar is flagged created or updated, uploads the avatar file, and
     * records the uploaded file through AvatarUploadResult.
     */
    public final Single<List<Resource<UploadedFile>>> pushUserAvatar() {
        return baseRepository.changeRemoteEntity(
                UserAvatarQuery.INSTANCE,
                new AvatarUploadFunction(),
                AvatarUploadResult.INSTANCE
        );
    }

    /**
     * Selects avatars flagged deleted, deletes each on the server by remote id, and removes the
     * local row after a response arrives.
     * An error response leaves the row flagged deleted.
     */
    public final Single<List<Resource<Response<Unit>>>> deleteRemovedAvatars() {
        return baseRepository.changeRemoteEntity(
                DeletedAvatarQuery.INSTANCE,
                new DeleteAvatarMapper(),
                DeleteAvatarAction.INSTANCE
        );
    }

    /**
     * Returns the latest occupant, or null when the subject holds a value that reports itself not
     * valid, such as the placeholder seeded at construction.
     */
    public final Occupant getOccupantSnapshot() {
        Occupant value = occupantSubject.getValue();
        return value != null ? (!value.isValid() ? null : value) : null;
    }

    /** The profile as the screens check access by (null while there is none). */
    public final UserProfile getUserProfile() {
        Occupant occupant = getOccupantSnapshot();
        return occupant != null ? new UserProfile(occupant) : null;
    }

    /** The profile and each change of it, the placeholder included (UserProfile.isLoaded tells). */
    public final Flowable<UserProfile> observeUserProfile() {
        return observeOccupant().map(UserProfile::new);
    }

    /** The name the screens and the preferences store read getOccupantSnapshot by. */
    public final Occupant getOccupant() {
        return getOccupantSnapshot();
    }

    /** The name the repair requests read getOccupantSnapshot by. */
    public final Occupant getCurrentOccupant() {
        return getOccupantSnapshot();
    }

    public final Flowable<Occupant> observeOccupant() {
        // LATEST backpressure keeps only the newest unconsumed occupant, so a slow subscriber
        // skips intermediate profiles instead of building up a backlog.
        Flowable<Occupant> mOccupantSubject = occupantSubject.toFlowable(BackpressureStrategy.LATEST);
        Preconditions.checkNotNullExpressionValue(mOccupantSubject, "toFlowable(...)");

        return mOccupantSubject;
    }

    // Lambdas as inner classes
    static final class OccupantMapper extends KotlinLambda<Occupant> implements Function1<List<? extends LocalOccupant>, Occupant> {
        final UserProfileRepository repository;
        final Realm realm;

        /**
         * Keeps the repository so that buildOccupancy can be called, and keeps the Realm that
         * produced the results so the lookup runs on the same instance.
         */
        OccupantMapper(UserProfileRepository userProfileRepository, Realm realm) {
            super(1);
            repository = userProfileRepository;
            this.realm = realm;
        }

        /**
         * Builds an Occupant from the first row only. The list must not be empty, because get(0)
         * throws otherwise.
         */
        @Override
        public final Occupant invoke(List<? extends LocalOccupant> blOccupants) {
            Preconditions.checkNotNullParameter(blOccupants, "blOccupants");
            LocalOccupant localOcc = blOccupants.get(0);
            Preconditions.checkNotNull(localOcc);
            Occupant occupant = new Occupant(localOcc);

            UserProfileRepository userProfileRepository = repository;
            Realm realmR = realm;

            // With no occupancy local id, occupancy stays null and buildOccupancy is not called.
            String occId = localOcc.getOccupancyLocalId();
            OccupancyDetails blOcc = occId != null ? userProfileRepository.buildOccupancy(
                    occId,
                    realmR
            ) : null;
            occupant.setOccupancy(blOcc);

            Iterable<LocalOccupantPerson> persons = localOcc.getPersons();
            List<OccupantDto> occPersons = null;

            if (persons != null) {
                // Persons flagged deleted are left out, so a removal that is still waiting to be
                // pushed already disappears from the shown profile.
                ArrayList<LocalOccupantPerson> activePersons = new ArrayList<>();
                for (LocalOccupantPerson person : persons) {
                    if (!person.isDeleted()) {
                        activePersons.add(person);
                    }
                }

                // The output list is presized from the filtered list, so it matches the active
                // persons count.
                occPersons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activePersons, 10));
                for (LocalOccupantPerson person : activePersons) {
                    occPersons.add(new OccupantDto(person));
                }
            }

            occupant.setPersons(occPersons);

            return occupant;
        }
    }

    /**
     * Pairs the first user with the first occupancy. An empty table is replaced by a placeholder
     * with the id "invalid_id", so the mapper downstream never receives null.
     */
    static final class UserOccupancyZipper extends KotlinLambda<Pair<? extends LocalUser, ? extends BLOccupancy>> implements Function2<RealmResults<LocalUser>, RealmResults<BLOccupancy>, Pair<? extends LocalUser, ? extends BLOccupancy>> {
        public static final UserOccupancyZipper INSTANCE = new UserOccupancyZipper();

        UserOccupancyZipper() {
            super(2);
        }

        @Override
        public final Pair<LocalUser, BLOccupancy> invoke(RealmResults<LocalUser> userResults, RealmResults<BLOccupancy> occupancyResults) {
            Preconditions.checkNotNullParameter(userResults, "userResults");
            Preconditions.checkNotNullParameter(occupancyResults, "occupancyResults");
            // firstOrNull makes an empty user table fall through to the placeholder instead of
            // throwing.
            LocalUser user = CollectionsKt.firstOrNull(userResults);
            if (user == null) {
                user = new LocalUser("invalid_id",
                        null, false, false, null, null, null, null, null, null, null, null,
                        false, false, null, null, 65534, null
                        );
            }

            BLOccupancy occ = CollectionsKt.firstOrNull(occupancyResults);
            if (occ == null) {
                occ = new BLOccupancy("invalid_id",
                        false, false, null, null, null, null, null, null,
                        false, false, null, 4094, null);
            }

            Pair<LocalUser, BLOccupancy> usrOccPair = new Pair<>(user, occ);
            return usrOccPair;
        }
    }

    /**
     * Turns each user and occupancy pair into one Occupant, with the occupancy wrapped in
     * OccupancyDetails, and emits it as a one-item Flowable for the flatMap.
     */
    static final class UserOccupancyMapper extends KotlinLambda<Flowable<? extends Occupant>> implements Function1<Pair<? extends LocalUser, ? extends BLOccupancy>, Flowable<? extends Occupant>> {
        public static final UserOccupancyMapper INSTANCE = new UserOccupancyMapper();

        UserOccupancyMapper() {
            super(1);
        }

        @Override
        public Flowable<? extends Occupant> invoke(Pair<? extends LocalUser, ? extends BLOccupancy> pair) {
            Preconditions.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
            LocalUser user = pair.getFirst();
            BLOccupancy occupancy = pair.getSecond();

            Occupant occupant = new Occupant(user);
            occupant.setOccupancy(new OccupancyDetails(occupancy));

            Flowable<Occupant> observable = Flowable.just(occupant);

            return observable;
        }
    }

    final class UserSnapshotMapper extends KotlinLambda<Single<UserDto>> implements Function1<LocalUser, Single<UserDto>> {
        UserSnapshotMapper() {
            super(1);
        }

        /**
         * Sends the whole current user state, not a diff: names, avatar remote id, every email and
         * every phone, and the language. The server's reply feeds UserPushResult.
         */
        @Override
        public final Single<UserDto> invoke(LocalUser user) {
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            String middleName = user.getMiddleName();
            String preferredName = user.getPreferredName();
            LocalUserAvatar avatar = user.getAvatar();

            List<EmailDto> emails = null;
            List<UserPhoneDto> phones = null;

            // The request carries the avatar's remote id. AvatarUploadResult sets that id after an
            // upload, which is why UpdatedUserQuery waits for the avatar to settle.
            String avatarUrl = avatar != null ? avatar.getRemoteId() : null;

            // A null email list, or a null phone list below, is sent as null rather than as an
            // empty list.
            Iterable<String> list = user.getEmails();

            if (list != null) {
                emails = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (String email : list) {
                    emails.add(new EmailDto(email));
                }
            }

            Iterable<LocalUserPhone> list2 = user.getPhones();

            if (list2 != null) {
                phones = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list2, 10));
                for (LocalUserPhone phone : list2) {
                    String id = phone.getRemoteId();

                    Integer tId;
                    tId = phone.getTypeId();

                    String label;
                    label = phone.getLabel();

                    // A missing label or number is sent as an empty string, while extension, type
                    // id and remote id are passed through as they are, nulls included.
                    if (label == null)
                        label = "";


                    String number;
                    number = phone.getNumber();
                    if (number == null)
                        number = "";


                    String ext;
                    ext = phone.getExtension();

                    String type;
                    type = phone.getType();

                    boolean primary;
                    primary = phone.isPrimary();

                    UserPhoneDto phoneDto = new UserPhoneDto(id,
                            null, null,
                            tId, label, number, ext, type, primary, null, null, 1542, null);

                    phones.add(phoneDto);
                }
            }

            String language = user.getLanguage();

            UserUpdateRequest requestBody =
                    new UserUpdateRequest((String) firstName,
                    (String) lastName, (String) middleName, (String) preferredName,
                            avatarUrl, emails, phones, (String) language);

            UsersApiService usersApiService = UserProfileRepository.this.usersApiService;
            // Builds the request Single without subscribing; changeRemoteEntity decides when it
            // runs.
            Single<UserDto> userDtoSingle = usersApiService.updateUser(requestBody);

            return userDtoSingle;
        }
    }

    /**
     * Avatar upload in two steps: first request an upload URL for the file's name and size, then
     * send the bytes with blobRepository. The result is the UploadedFile from the first step.
     */
    final class AvatarUploadFunction extends KotlinLambda<Single<UploadedFile>> implements Function1<LocalUser, Single<UploadedFile>> {
        AvatarUploadFunction() {
            super(1);
        }

        /**
         * Adapts the Kotlin function to the flatMap callback; the cast assumes AvatarUploadMapper
         * returns a SingleSource.
         */
        private static final SingleSource applyUploadDataFn(Function1 $tmp0, Object local) {
            return (SingleSource) $tmp0.invoke(local);
        }

        @Override
        public final Single<UploadedFile> invoke(LocalUser user) {
            LocalUserAvatar avatar = user.getAvatar();
            String path = null;
            if (avatar != null) {
                path = (String) avatar.getLocalPath();
            }

            // The avatar's local path is parsed as a Uri so that the content resolver can open it.
            Uri parse = Uri.parse(path);

            ParcelFileDescriptor pfdFn = null;

            // The descriptor is opened read-only. If the file cannot be found, the exception is
            // caught and the upload fails with it.
            try {
                pfdFn = ResourceUtils.getAppContext().getContentResolver()
                        .openFileDescriptor(parse, "r");
            } catch (FileNotFoundException e) {
                return Single.error(e);
            }

            // A missing descriptor gives size 0. For example, a deleted local file ends the upload
            // before any upload URL request.
            long pfdSizeFn = pfdFn != null ? pfdFn.getStatSize() : 0L;

            String fileName = new File(parse.toString()).getName();
            long pfdSize = pfdSizeFn;
            UploadRequest requestBody = new UploadRequest(fileName, pfdSize);
            UsersApiService usersApiService = UserProfileRepository.this.usersApiService;

            Single<UploadedFile> init = usersApiService.requestUploadUrl(requestBody);

            // The descriptor and size are captured here, so the upload step after the URL request
            // uses the same file that was measured.
            Function1 function = new AvatarUploadMapper(UserProfileRepository.this, pfdFn, pfdSize);
            final ParcelFileDescriptor pfd = pfdFn;
            Single uploadData = init.flatMap((rlm) -> {
                return UserProfileRepository.AvatarUploadFunction.applyUploadDataFn(function, rlm);
            }).doFinally(() -> {
                if (pfd != null) {
                    pfd.close();
                }
            });
            Preconditions.checkNotNullExpressionValue(uploadData, "flatMap(...)");

            return uploadData;
        }
    }

    final class DeleteAvatarMapper extends KotlinLambda<Single<Response<Unit>>> implements Function1<LocalUserAvatar, Single<Response<Unit>>> {
        DeleteAvatarMapper() {
            super(1);
        }

        /**
         * Deletes the avatar on the server by its remote id; DeleteAvatarAction decides afterwards
         * whether the local row goes.
         */
        @Override
        public final Single<Response<Unit>> invoke(LocalUserAvatar avatar) {
            String id = avatar.getRemoteId();
            UsersApiService usersApiService = UserProfileRepository.this.usersApiService;
            Single<Response<Unit>> mapped = usersApiService.deleteAvatar(id);

            return mapped;
        }
    }

    /**
     * Holds the repository, for blobRepository, and the file descriptor and size measured in
     * AvatarUploadFunction.
     */
    static final class AvatarUploadMapper extends KotlinLambda<SingleSource<? extends UploadedFile>> implements Function1<UploadedFile, SingleSource<? extends UploadedFile>> {
        final UserProfileRepository repository;
        final ParcelFileDescriptor fileDescriptor;
        final long fileSize;

        AvatarUploadMapper(UserProfileRepository repository, ParcelFileDescriptor parcelFileDescriptor, long size) {
            super(1);
            this.repository = repository;
            this.fileDescriptor = parcelFileDescriptor;
            this.fileSize = size;
        }

        private static final UploadedFile applyUploadData(Function1 $tmp0, Object progress) {
            UploadedFile result = (UploadedFile) $tmp0.invoke(progress);
            return result;

        }

        /**
         * Uploads to the URL the server returned, tagged with the server's file id. It then
         * replaces the upload's result with the original UploadedFile, so AvatarUploadResult
         * receives the server id and path.
         */
        @Override
        public final SingleSource<? extends UploadedFile> invoke(UploadedFile uploadData) {
            Preconditions.checkNotNullParameter(uploadData, "uploadData");
            Single upload = this.repository.blobRepository.upload(
                    uploadData.getUploadUrl(), this.fileDescriptor, this.fileSize, uploadData.getId());

            Function1 function = new UploadDataSupplier(uploadData);

            SingleSource map = upload.map(
                    (rlm) -> UserProfileRepository.AvatarUploadMapper.applyUploadData(function, rlm)
            );

            return map;
        }
    }

    static final class DeleteAvatarAction extends KotlinLambda implements Function3 {
        public static final DeleteAvatarAction INSTANCE = new DeleteAvatarAction();

        DeleteAvatarAction() {
            super(3);
        }

        /**
         * The avatar row is deleted only when the resource carries a response. Otherwise it stays
         * flagged deleted and DeletedAvatarQuery selects it again on the next run.
         * An error response leaves it flagged too.
         */
        public void applyDeleteAvatar(LocalUserAvatar avatar, Resource resource, Realm realmFn) {
            Preconditions.checkNotNullParameter(resource, "resource");
            Preconditions.checkNotNullParameter(realmFn, "<anonymous parameter 2>");
            Response<Unit> response = (Response) resource.getData();

            if (response != null && response.isSuccessful()) {
                avatar.deleteFromRealm();
            }
        }

        /**
         * Untyped Function3 entry point that casts its arguments for applyDeleteAvatar. It always
         * returns Unit.
         */
        @Override
        public Object invoke(Object o1, Object o2, Object o3) {
            LocalUserAvatar avatar = (LocalUserAvatar)o1;
            Resource resource = (Resource)o2;
            Realm realm = (Realm)o3;
            applyDeleteAvatar(avatar, resource, realm);

            return Unit.INSTANCE;
        }
    }

    static final class AvatarUploadResult extends KotlinLambda implements Function3 {
        public static final AvatarUploadResult INSTANCE = new AvatarUploadResult();

        AvatarUploadResult() {
            super(3);
        }

        /**
         * Runs only when the upload produced data. It clears the avatar's created and updated
         * flags, which removes the user from UserAvatarQuery and lets UpdatedUserQuery select it.
         */
        public void applyAvatarUploadResult(LocalUser userFn, Resource resource, Realm realmFn) {
            Preconditions.checkNotNullParameter(resource, "resource");
            Preconditions.checkNotNullParameter(realmFn, "<anonymous parameter 2>");
            UploadedFile uploadData = (UploadedFile) resource.getData();

            if (uploadData != null) {
                LocalUserAvatar avatarFn = userFn.getAvatar();
                if (avatarFn != null) {
                    avatarFn.setCreated(false);
                }

                LocalUserAvatar avatarFn2 = userFn.getAvatar();
                if (avatarFn2 != null) {
                    avatarFn2.setUpdated(false);
                }


                LocalUserAvatar avatarFn3 = userFn.getAvatar();
                if (avatarFn3 != null) {
                    // Stores the server's file id as the avatar's remote id; UserSnapshotMapper
                    // later sends that id in the user update.
                    avatarFn3.setRemoteId(((UploadedFile)resource.getData()).getId());
                }

                LocalUserAvatar avatarFn4 = userFn.getAvatar();
                if (avatarFn4 != null) {
                    avatarFn4.setStoragePath(((UploadedFile)resource.getData()).getPath());
                }


                LocalUserAvatar avatarFn5 = userFn.getAvatar();

                if (avatarFn5 != null) {
                    // The local path is cleared once the file is on the server, so a later upload
                    // run has no local file to send.
                    avatarFn5.setLocalPath(null);
                }
                // The user is flagged updated, and sync work is queued under the shared name, so
                // the user record that refers to the new avatar is pushed next.
                userFn.setUpdated(true);
                OneTimeWorkRequest syncRequest = UpdateOccupantWorker.INSTANCE.buildRequest();
                ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(),
                        "synchronization", ExistingWorkPolicy.APPEND, syncRequest);
            }
        }

        @Override
        public Object invoke(Object o, Object o2, Object o3) {
            LocalUser local = (LocalUser) o;
            Resource upload = (Resource) o2;
            Realm realm = (Realm) o3;
            applyAvatarUploadResult(local, upload, realm);
            return Unit.INSTANCE;
        }
    }

    static final class UserPushResult extends KotlinLambda implements Function3 {
        public static final UserPushResult INSTANCE = new UserPushResult();

        UserPushResult() {
            super(3);
        }

        /**
         * On a server reply, the user's updated flag is cleared and its phone list is replaced by
         * managed copies of the phones the server returned. A reply with null phones sets the list
         * to null.
         */
        public void applyUserPushResult(LocalUser user, Resource resource, Realm realmFn) {
            Preconditions.checkNotNullParameter(resource, "resource");
            Preconditions.checkNotNullParameter(realmFn, "r");
            UserDto userDto = (UserDto) resource.getData();

            if (userDto != null) {
                user.setUpdated(false);
                List<UserPhoneDto> phoneDtos = userDto.getPhones();
                RealmList<LocalUserPhone> phones;
                if (phoneDtos != null) {
                    ArrayList<LocalUserPhone> managedPhones = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(phoneDtos, 10));
                    for (UserPhoneDto phoneDto : phoneDtos) {
                        // Each server phone becomes a new managed LocalUserPhone, so the list
                        // stores the server's version, not the one that was sent.
                        managedPhones.add((LocalUserPhone) realmFn.copyToRealm(new LocalUserPhone(phoneDto)));
                    }
                    phones = ResourceUtils.toRealmList(managedPhones);
                } else {
                    phones = null;
                }
                user.setPhones(phones);
            }
        }

        @Override
        public Object invoke(Object o1, Object o2, Object o3) {
            LocalUser user = (LocalUser) o1;
            Resource resource = (Resource) o2;
            Realm realm = (Realm) o3;
            applyUserPushResult(user, resource, realm);
            return Unit.INSTANCE;
        }
    }

    /**
     * Selects every avatar flagged deleted, for deleteRemovedAvatars.
     */
    static final class DeletedAvatarQuery extends KotlinLambda<RealmQuery<LocalUserAvatar>> implements Function1<Realm, RealmQuery<LocalUserAvatar>> {
        public static final DeletedAvatarQuery INSTANCE = new DeletedAvatarQuery();

        DeletedAvatarQuery() {
            super(1);
        }

        @Override
        public final RealmQuery<LocalUserAvatar> invoke(Realm it) {
            Preconditions.checkNotNullParameter(it, "it");
            RealmQuery realmQuery = it.where(LocalUserAvatar.class)
                    .equalTo("isDeleted", true);
            Preconditions.checkNotNullExpressionValue(realmQuery, "equalTo(...)");
            return realmQuery;
        }
    }

    /**
     * A RealmResults from findAllAsync reports isLoaded false until the background query finishes;
     * liveOccupantsFor filters on this.
     */
    static final class OccupantsLoadedCheck extends KotlinLambda<Boolean> implements Function1<RealmResults<LocalOccupant>, Boolean> {
        public static final OccupantsLoadedCheck INSTANCE = new OccupantsLoadedCheck();

        OccupantsLoadedCheck() {
            super(1);
        }

        @Override
        public final Boolean invoke(RealmResults<LocalOccupant> it) {
            Preconditions.checkNotNullParameter(it, "it");
            Boolean isLoaded = it.isLoaded();

            return isLoaded;
        }
    }

    /**
     * Same loaded check as OccupantsLoadedCheck, for the BLOccupancy query in
     * liveUserOccupancyFor.
     */
    static final class OccupancyLoadedCheck extends KotlinLambda<Boolean> implements Function1<RealmResults<BLOccupancy>, Boolean> {
        public static final OccupancyLoadedCheck INSTANCE = new OccupancyLoadedCheck();

        OccupancyLoadedCheck() {
            super(1);
        }

        @Override
        public final Boolean invoke(RealmResults<BLOccupancy> it) {
            Preconditions.checkNotNullParameter(it, "it");
            Boolean isLoaded = it.isLoaded();

            return isLoaded;
        }
    }

    /**
     * Selects every LocalOccupant flagged updated, for pushOccupantChanges.
     */
    static final class OccupantQuery extends KotlinLambda<RealmQuery<LocalOccupant>> implements Function1<Realm, RealmQuery<LocalOccupant>> {
        public static final OccupantQuery INSTANCE = new OccupantQuery();

        OccupantQuery() {
            super(1);
        }

        @Override
        public final RealmQuery<LocalOccupant> invoke(Realm it) {
            Preconditions.checkNotNullParameter(it, "it");

            RealmQuery realmQuery = it.where(LocalOccupant.class)
                    .equalTo("isUpdated", true);
            Preconditions.checkNotNullExpressionValue(realmQuery, "equalTo(...)");
            return realmQuery;
        }
    }

    /**
     * Inner class, so it can build an OccupantMapper that reaches this repository's
     * buildOccupancy.
     */
    final class OccupantResolver extends KotlinLambda<Flowable<Occupant>> implements Function1<RealmResults<LocalOccupant>, Flowable<Occupant>> {
        final Realm realm;

        OccupantResolver(Realm realm) {
            super(1);
            this.realm = realm;
        }

        @Override
        public final Flowable<Occupant> invoke(RealmResults<LocalOccupant> results) {
            Preconditions.checkNotNullParameter(results, "results");


            Occupant occupantFn = null;
            OccupantMapper occupantMapper = new OccupantMapper(UserProfileRepository.this, realm);
            // When the mapping gives no occupant, a placeholder with the id "invalid_id" is
            // emitted instead, so the stream always emits a non-null Occupant.
            Occupant occupant = ResourceUtils.mapResults(
                    results, occupantMapper
            );

            if (occupant != null) {
                occupantFn = occupant;
            } else {
                occupantFn = new Occupant("invalid_id", null, null, null,
                        null, null, null,
                        null, null, null,
                        false, null, null,
                        null, false, null,
                        null, null, 262142, null);
            }

            Flowable<Occupant> occupantSingle = Flowable.just(occupantFn);

            return occupantSingle;
        }
    }

    static final class OccupantPushAction extends KotlinLambda<Single<Boolean>> implements Function1<LocalOccupant, Single<Boolean>> {
        public static final OccupantPushAction INSTANCE = new OccupantPushAction();

        OccupantPushAction() {
            super(1);
        }

        /**
         * Sends one flagged occupant to the remote source. The Single's Boolean decides in
         * OccupantPushResult whether the flags are cleared.
         */
        @Override
        public final Single<Boolean> invoke(LocalOccupant occupant) {

            RealmList<LocalOccupantPerson> occupantPersons = (RealmList<LocalOccupantPerson>) occupant.getPersons();

            // Persons flagged deleted are taken out of the person list before the occupant is
            // sent, so the request lists only the persons that remain.
            if (occupantPersons != null) {
                RealmList<LocalOccupantPerson> rl = occupantPersons;
                CollectionsKt.removeAll(rl, DeletedEntryFilter.INSTANCE);
            }

            RemoteSource remoteSource = DataSources.INSTANCE.remote();

            Preconditions.checkNotNull(occupant);

            Single syncOccupant = remoteSource.syncOccupant(occupant);

            return syncOccupant;
        }

    }

    static final class PhotoPushAction extends KotlinLambda<Single<Boolean>> implements Function1<LocalPhoto, Single<Boolean>> {
        public static final PhotoPushAction INSTANCE = new PhotoPushAction();

        PhotoPushAction() {
            super(1);
        }

        private static final void runOnUrl(Function1 $tmp0, Object url) {
            $tmp0.invoke(url);

        }

        private static final SingleSource flatMapUpload(Function1 $tmp0, Object value) {
            return (SingleSource) $tmp0.invoke(value);
        }

        /**
         * Chooses the remote call from the photo's flags; updated is checked before deleted. If a
         * photo is flagged neither way, or is updated without an image URL, the result is false
         * and PhotoPushResult leaves its flags as they are.
         */
        @Override
        public final Single<Boolean> invoke(LocalPhoto photo) {
            Single single = null;

            if (photo.isUpdated()) {
                String imageUrl = photo.getImageUrl();
                Single pictureSingle = null;

                // For an updated photo with an image URL, the image is downloaded first. Its
                // storage key is recorded from the download result, and then the photo is
                // uploaded.
                if (imageUrl != null) {
                    Uri uri = Uri.parse(imageUrl);
                    Preconditions.checkNotNullExpressionValue(uri, "parse(...)");
                    Single download = ImageDownloader.download(uri);

                    Function1 function = new PhotoUrlSetter(photo);

                    // doOnSuccess runs PhotoUrlSetter as a side effect and passes the downloaded
                    // value on unchanged to the upload step.
                    Single pictureSingle2 = download.doOnSuccess((rlm) -> {
                        UserProfileRepository.PhotoPushAction.runOnUrl(function, rlm);
                    });

                    Function1 function2 = new PhotoUploader(photo);

                    Single pictureSingle3 = pictureSingle2.flatMap((rlm) -> {
                        return UserProfileRepository.PhotoPushAction.flatMapUpload(function2, rlm);
                    });

                    pictureSingle = pictureSingle3;
                }

                single = pictureSingle != null ? pictureSingle : Single.just(false);
                Preconditions.checkNotNullExpressionValue(single, "just(...)");
            } else if (photo.isDeleted()) {
                RemoteSource remoteSource = DataSources.INSTANCE.remote();

                Single deleteSingle = RemoteSource.DefaultImpls.deletePhoto(remoteSource, null, 1, null);

                single = deleteSingle;
            } else {
                single = Single.just(false);
                Preconditions.checkNotNullExpressionValue(single, "just(...)");
            }

            return single;
        }
    }

    static final class PhotoUploader extends KotlinLambda<SingleSource<? extends Boolean>> implements Function1<String, SingleSource<? extends Boolean>> {
        final LocalPhoto photo;

        PhotoUploader(LocalPhoto localPhoto) {
            super(1);
            this.photo = localPhoto;
        }

        /**
         * The string from the download step is only required to be non-null; the upload sends the
         * LocalPhoto itself.
         */
        @Override
        public SingleSource<? extends Boolean> invoke(String it) {
            Preconditions.checkNotNullParameter(it, "it");
            RemoteSource remoteSource = DataSources.INSTANCE.remote();
            LocalPhoto localPhoto = this.photo;
            Preconditions.checkNotNullExpressionValue(localPhoto, "$photo");

            Single uploadSingle = remoteSource.uploadPhoto(localPhoto);
            return uploadSingle;
        }
    }

    static final class PhotoUrlSetter extends KotlinLambda implements Function1 {
        final LocalPhoto photo;

        PhotoUrlSetter(LocalPhoto localPhoto) {
            super(1);
            this.photo = localPhoto;
        }

        /**
         * Untyped entry point for doOnSuccess, which delegates to the String overload.
         */
        @Override
        public Object invoke(Object data) {
            String imageUrl = (String)data;
            this.invoke(imageUrl);
            return Unit.INSTANCE;
        }

        /**
         * Stores the file id derived from the downloaded value as the storage key and clears the
         * image URL, so a later push of the same photo finds no URL to download.
         */
        public final void invoke(String it) {
            LocalPhoto localPhoto = this.photo;
            Preconditions.checkNotNull(it);
            localPhoto.setStorageKey(ImageDownloader.fileIdFor(it));
            this.photo.setImageUrl((String)null);
        }
    }

    static final class PhotoPushResult extends KotlinLambda implements Function3 {
        public static final PhotoPushResult INSTANCE = new PhotoPushResult();

        PhotoPushResult() {
            super(3);
        }

        /**
         * Acts only on a true result. A deleted photo's row is removed, and an updated photo's
         * updated flag is cleared. A false or missing result leaves the row flagged, so it is
         * retried.
         */
        public void applyPhotoPushResult(LocalPhoto photo, Resource resource, Realm realmFn) {
            Preconditions.checkNotNullParameter(resource, "resource");
            Preconditions.checkNotNullParameter(realmFn, "<anonymous parameter 2>");

            Boolean pushed = (Boolean) resource.getData();
            if (pushed != null && pushed) {
                if (photo.isDeleted()) {
                    photo.deleteFromRealm();
                } else {
                    photo.setUpdated(false);
                }
            }
        }

        @Override
        public Object invoke(Object o1, Object o2, Object o3) {
            LocalPhoto photo = (LocalPhoto) o1;
            Resource resource = (Resource)o2;
            Realm realm = (Realm)o3;
            applyPhotoPushResult(photo, resource, realm);
            return Unit.INSTANCE;
        }
    }

    /**
     * Selects photos flagged updated or deleted, using or(), for pushPhotoChanges.
     */
    static final class UpdatedPhotoQuery extends KotlinLambda<RealmQuery<LocalPhoto>> implements Function1<Realm, RealmQuery<LocalPhoto>> {
        public static final UpdatedPhotoQuery INSTANCE = new UpdatedPhotoQuery();

        UpdatedPhotoQuery() {
            super(1);
        }

        @Override
        public final RealmQuery<LocalPhoto> invoke(Realm it) {
            Preconditions.checkNotNullParameter(it, "it");

            RealmQuery query = it.where(LocalPhoto.class)
                    .equalTo("isUpdated", true).or()
                    .equalTo("isDeleted", true);
            Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
            return query;
        }
    }

    static final class OccupantPushResult extends KotlinLambda implements Function3 {
        public static final OccupantPushResult INSTANCE = new OccupantPushResult();

        OccupantPushResult() {
            super(3);
        }

        /**
         * On a true result, the occupant's updated flag is cleared. Persons flagged deleted are
         * removed from Realm, and the others have their created and updated flags cleared.
         */
        public void applyOccupantPushResult(LocalOccupant occupant, Resource resource, Realm realmFn) {
            Preconditions.checkNotNullParameter(resource, "resource");
            Preconditions.checkNotNullParameter(realmFn, "<anonymous parameter 2>");
            Boolean pushed = (Boolean) resource.getData();
            if (pushed != null && pushed) {
                occupant.setUpdated(false);

                RealmList<LocalOccupantPerson> persons = occupant.getPersons();
                if (persons != null && !persons.isEmpty()) {
                    // Iterates from the end, so deleting index i shifts only entries that have
                    // already been visited. For example, with three persons, deleting index 2 does
                    // not move indexes 0 and 1.
                    for(int i = persons.size() - 1; -1 < i; --i) {
                        LocalOccupantPerson person = persons.get(i);
                        if (person != null) {
                            if (person.isDeleted()) {
                                persons.deleteFromRealm(i);
                            } else {
                                person.setUpdated(false);
                                person.setCreated(false);
                            }
                        }
                    }

                }
            }
        }

        @Override
        public Object invoke(Object o1, Object o2, Object o3) {
            LocalOccupant occupant = (LocalOccupant)o1;
            Resource resource = (Resource)o2;
            Realm realm = (Realm)o3;
            applyOccupantPushResult(occupant, resource, realm);
            return Unit.INSTANCE;
        }
    }

    static final class UpdatedUserQuery extends KotlinLambda<RealmQuery<LocalUser>> implements Function1<Realm, RealmQuery<LocalUser>> {
        public static final UpdatedUserQuery INSTANCE = new UpdatedUserQuery();

        UpdatedUserQuery() {
            super(1);
        }

        @Override
        public final RealmQuery<LocalUser> invoke(Realm it) {
            Preconditions.checkNotNullParameter(it, "it");


            // Selects users flagged updated whose avatar is either absent or neither updated nor
            // deleted. A user whose avatar still needs an upload or a remote delete is held back
            // until AvatarUploadResult or DeleteAvatarAction settles it.
            RealmQuery query = it.where(LocalUser.class)
                    .equalTo("isUpdated", true).beginGroup().isNull("userAvatar").or()
                    .equalTo("userAvatar.isUpdated", false).and()
                    .equalTo("userAvatar.isDeleted", false).endGroup();
            Preconditions.checkNotNullExpressionValue(query, "endGroup(...)");
            return query;

        }
    }

    static final class UserAvatarQuery extends KotlinLambda<RealmQuery<LocalUser>> implements Function1<Realm, RealmQuery<LocalUser>> {
        public static final UserAvatarQuery INSTANCE = new UserAvatarQuery();

        UserAvatarQuery() {
            super(1);
        }

        @Override
        public final RealmQuery<LocalUser> invoke(Realm it) {
            Preconditions.checkNotNullParameter(it, "it");
            // Selects users whose avatar is flagged created or updated, meaning a first or changed
            // avatar that is still waiting for upload.
            RealmQuery query = it.where(LocalUser.class)
                    .equalTo("userAvatar.isCreated", true).or()
                    .equalTo("userAvatar.isUpdated", true);
            Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
            return query;
        }
    }

    /**
     * Same loaded check as OccupantsLoadedCheck, for the LocalUser query in liveUserOccupancyFor.
     */
    static final class UserLoadedCheck extends KotlinLambda<Boolean> implements Function1<RealmResults<LocalUser>, Boolean> {
        public static final UserLoadedCheck INSTANCE = new UserLoadedCheck();

        UserLoadedCheck() {
            super(1);
        }

        @Override
        public final Boolean invoke(RealmResults<LocalUser> it) {
            Preconditions.checkNotNullParameter(it, "it");
            Boolean isLoaded = it.isLoaded();

            return isLoaded;
        }
    }

    static final class UploadDataSupplier extends KotlinLambda<UploadedFile> implements Function1<UploadProgress, UploadedFile> {
        final UploadedFile uploadedFile;

        UploadDataSupplier(UploadedFile uploadedFile) {
            super(1);
            this.uploadedFile = uploadedFile;
        }

        /**
         * Ignores the upload progress value and always returns the UploadedFile captured from the
         * upload URL request.
         */
        @Override
        public final UploadedFile invoke(UploadProgress it) {
            Preconditions.checkNotNullParameter(it, "it");
            UploadedFile data = this.uploadedFile;
            return data;
        }
    }

    static final class DeletedEntryFilter extends KotlinLambda<Boolean> implements Function1<LocalOccupantPerson, Boolean> {
        public static final DeletedEntryFilter INSTANCE = new DeletedEntryFilter();

        DeletedEntryFilter() {
            super(1);
        }

        /**
         * Predicate for OccupantPushAction's removeAll: true for persons flagged deleted.
         */
        @Override
        public final Boolean invoke(LocalOccupantPerson person) {
            Boolean isDeleted = person.isDeleted();
            return isDeleted;
        }
    }

    static final class BetaOccupantSelector extends KotlinLambda<Occupant> implements Function3<Occupant, Occupant, Boolean, Occupant> {
        public static final BetaOccupantSelector INSTANCE = new BetaOccupantSelector();

        BetaOccupantSelector() {
            super(3);
        }

        /**
         * The first argument is the LocalUser-based occupant and the second is the
         * LocalOccupant-based one, in the order of liveOccupantStream's sources.
         */
        @Override
        public Occupant invoke(Occupant occupant, Occupant occupantOld, Boolean isBeta) {
            Preconditions.checkNotNullParameter(occupant, "occupant");
            Preconditions.checkNotNullParameter(occupantOld, "occupantOld");
            Preconditions.checkNotNullParameter(isBeta, "isBeta");

            // For example, with isBeta true the user-based profile is returned; with false, the
            // LocalOccupant profile.
            Occupant occ = isBeta ? occupant : occupantOld;

            return occ;
        }
    }

}

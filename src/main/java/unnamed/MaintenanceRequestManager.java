/*
 * Keeps maintenance requests, their categories, actions and attachments in a local Realm database
 * and syncs them with a remote API. Each public call goes either to that Realm path or to the
 * older MaintenanceRequestRepository, depending on the beta flag. Incoming data is fetched by
 * fetchRequestList and fetchCategories, then merged into Realm in one transaction by
 * persistRequestList and persistCategories. Local writes flag rows isCreated, isUpdated or
 * isDeleted and queue "synchronization" work. The sync passes then select the flagged rows through
 * repositoryHelper.changeRemoteEntity, call the API and apply each response with an applier. Reads
 * build model objects from rows, either once on the io scheduler or as live streams.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.welravia.mainapp.requests.model.CreateRequestWorker;
import com.welravia.mainapp.requests.model.MaintenanceRequest;
import com.welravia.mainapp.requests.model.MaintenanceRequestAction;
import com.welravia.mainapp.requests.model.MaintenanceRequestAttachment;
import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;
import com.welravia.mainapp.requests.model.MaintenanceRequestRepository;
import com.welravia.mainapp.requests.model.RequestStatus;
import com.welravia.mainapp.requests.model.RequestUrgency;
import com.welravia.mainapp.requests.model.UpdateRequestWorker;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import androidx.work.ExistingWorkPolicy;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import kotlin.Unit;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import kotlin.io.CloseableKt;

public final class MaintenanceRequestManager {
    /**
     * API client used for every remote call: fetching lists, creating and updating requests and
     * actions, deleting attachments, and the upload steps.
     */
    private final MaintenanceRequestsApi apiService;
    /**
     * The older store that every public method falls back to when the beta flag is false.
     */
    private final MaintenanceRequestRepository requestRepository;
    /**
     * Source of the current occupant. Its id decides attachment ownership in saveRequestList, and
     * its unit supplies the unit and property ids for new requests.
     */
    private final UserProfileRepository unitLookupRepository;
    /**
     * Only reached by UploadStarter, through getBlobRepository, to send file bytes to an upload
     * URL.
     */
    private final BlobRepository blobRepository;
    /**
     * Its isBetaEnabled flag decides, on every call, between the Realm path here and
     * requestRepository.
     */
    private final BetaFlagRepository betaRepository;
    /**
     * Shared Realm helper: builds remote-id maps for merging, runs the query, call and apply sync
     * passes, and wraps realm-backed live streams.
     */
    private final RealmRepository repositoryHelper;
    /**
     * Reads the size of an attachment's uri when the attachment is added locally.
     */
    private final DocumentUtils documentUtils;
    /**
     * Receives the sync work request queued after every local write on the beta path.
     */
    private final WorkManager workManager;

    public MaintenanceRequestManager(MaintenanceRequestsApi maintenanceRequestsApiService,
            MaintenanceRequestRepository maintenanceRequestRepository, UserProfileRepository unitLookupRepository,
            BlobRepository blobRepository, BetaFlagRepository betaRepository, RealmRepository repositoryHelper,
            DocumentUtils documentUtils, WorkManager workManager) {
        Preconditions.checkNotNullParameter(maintenanceRequestsApiService, "maintenanceRequestsApiService");
        Preconditions.checkNotNullParameter(maintenanceRequestRepository, "maintenanceRequestRepository");
        Preconditions.checkNotNullParameter(unitLookupRepository, "unitLookupRepository");
        Preconditions.checkNotNullParameter(blobRepository, "blobRepository");
        Preconditions.checkNotNullParameter(betaRepository, "betaRepository");
        Preconditions.checkNotNullParameter(repositoryHelper, "repositoryHelper");
        Preconditions.checkNotNullParameter(documentUtils, "documentUtils");
        Preconditions.checkNotNullParameter(workManager, "workManager");
        this.apiService = maintenanceRequestsApiService;
        this.requestRepository = maintenanceRequestRepository;
        this.unitLookupRepository = unitLookupRepository;
        this.blobRepository = blobRepository;
        this.betaRepository = betaRepository;
        this.repositoryHelper = repositoryHelper;
        this.documentUtils = documentUtils;
        this.workManager = workManager;
    }

    /**
     * Static accessors like this one let the helper classes in this package reach private fields
     * and methods; UploadStarter uses this one.
     */
    public static final BlobRepository getBlobRepository(MaintenanceRequestManager manager) {
        return manager.blobRepository;
    }

    private static void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }

    /**
     * Used by getRequest's emitter to build a request on the io thread with the realm it opened
     * there.
     */
    public static final MaintenanceRequest loadRequest(MaintenanceRequestManager manager, String requestLocalId,
            Realm realm) {
        return manager.buildRequest(requestLocalId, realm);
    }

    /**
     * Used by RequestWithDetailsMapper so that each request in the live list gets its actions.
     */
    public static final List loadRequestActions(MaintenanceRequestManager manager, String requestLocalId,
            Realm realm) {
        return manager.buildRequestActions(requestLocalId, realm);
    }

    /**
     * Runs inside persistRequestList's transaction and merges the server's full request list into
     * Realm. Each remote request becomes a RealmRequest, with the attachments of all its actions
     * flattened onto it. The merge then replaces, keeps or deletes the stored server-known rows by
     * remote identifier. Rows still flagged isCreated are never touched.
     */
    private static void saveRequestList(RemoteRequestList maintenanceRequestList, MaintenanceRequestManager manager,
            Realm realm) {
        Preconditions.checkNotNullParameter(maintenanceRequestList, "$maintenanceRequestList");
        Preconditions.checkNotNullParameter(manager, "this$0");
        Iterable<RemoteRequest> remoteRequests = (Iterable) maintenanceRequestList.getRequests();
        ArrayList requests = new ArrayList<>();
        for (RemoteRequest remoteRequest : remoteRequests) {
            RemoteRef categoryRef = remoteRequest.getCategory();
            RealmRequest request = null;
            // The category is looked up by remote id among the categories already stored. A
            // request whose category isn't stored is dropped at the null check below, so
            // persistCategories has to run first for such a request to be kept.
            String categoryRemoteId = categoryRef != null ? categoryRef.getId() : null;
            RealmCategory realmCategory = (RealmCategory) realm.where(RealmCategory.class)
                    .equalTo("remoteId", categoryRemoteId).findFirst();
            // Every incoming request gets a fresh local id. When its remote identifier matches a
            // stored row, the merge swaps in that row's id instead. This keeps local ids, and
            // links such as an action's requestLocalId, stable across syncs.
            String localId = UUID.randomUUID().toString();
            Preconditions.checkNotNullExpressionValue(localId, "toString(...)");
            List<RemoteAction> actions = remoteRequest.getActions();
            ArrayList attachments;
            // With null actions the request gets a null attachment list; with actions but no
            // attachments it gets an empty list.
            if (actions != null) {
                ArrayList remoteAttachments = new ArrayList<>();
                for (RemoteAction action : actions) {
                    CollectionsKt.addAll(remoteAttachments, (Iterable) action.getAttachments());
                }
                attachments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remoteAttachments, 10));
                for (RemoteAttachment attachment : (ArrayList<RemoteAttachment>) remoteAttachments) {
                    // The occupant is read again for every attachment. The ownership flag passed
                    // to RealmAttachment is whether the occupant's id equals the attachment's
                    // owner id.
                    Occupant occupant = manager.unitLookupRepository.getCurrentOccupant();
                    attachments.add(new RealmAttachment(attachment, remoteRequest.getId(), localId,
                            Preconditions.areEqual(occupant != null ? occupant.getId() : null,
                                    attachment.getOwnerId())));
                }
            } else {
                attachments = null;
            }
            if (realmCategory != null) {
                request = new RealmRequest(localId, realmCategory.getLocalId(), realmCategory.getName(), attachments,
                        remoteRequest);
            }
            if (request != null) {
                requests.add(request);
            }
        }
        RealmRepository repositoryHelper = manager.repositoryHelper;
        Preconditions.checkNotNull(realm);
        // Only server-known rows (isCreated false) take part in the merge, so requests created
        // offline and not yet sent stay exactly as they are.
        RealmResults storedRequests = realm.where(RealmRequest.class).equalTo("isCreated", Boolean.FALSE).findAll();
        Preconditions.checkNotNull(storedRequests);
        HashMap remoteMap = repositoryHelper.getRemoteMap(storedRequests);
        // The first occurrence wins: if the converted list holds the same remote identifier twice,
        // only the first copy is merged.
        HashSet seen = new HashSet<>();
        ArrayList distinctRequests = new ArrayList<>();
        Iterator iterator = requests.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (seen.add(((SyncEntity) next).getRemoteEntityIdentifier())) {
                distinctRequests.add(next);
            }
        }
        for (io.realm.RealmObject entity : (ArrayList<io.realm.RealmObject>) distinctRequests) {
            SyncEntity syncEntity = (SyncEntity) entity;
            // Removing the match from remoteMap marks the stored row as still present on the
            // server, even when the copy below isn't replaced, so the row escapes the stale
            // deletion pass.
            io.realm.RealmObject existing = (io.realm.RealmObject) remoteMap.remove(syncEntity.getRemoteEntityIdentifier());
            boolean replace = true;
            if (existing != null) {
                // A stored row with isUpdated true holds local edits that haven't been pushed yet.
                // The server copy is skipped so those edits survive until syncUpdatedRequests
                // sends them.
                replace = !((SyncEntity) existing).isUpdated();
            }
            if (replace) {
                if (existing != null) {
                    syncEntity.setLocalId(((SyncEntity) existing).getLocalId());
                }
                RealmRequest incoming = (RealmRequest) entity;
                RealmRequest stored = (RealmRequest) existing;
                // attachments not yet uploaded are carried over to the incoming copy
                if (incoming != null && stored != null) {
                    Iterable storedAttachments = stored.getAttachments();
                    if (storedAttachments != null) {
                        ArrayList pendingAttachments = new ArrayList<>();
                        for (Object item : storedAttachments) {
                            // Only attachments still flagged isCreated are moved onto the incoming
                            // list through realm.m0; the others come from the server copy built
                            // above.
                            if (((RealmAttachment) item).isCreated()) {
                                pendingAttachments.add(item);
                            }
                        }
                        for (RealmAttachment attachment : (ArrayList<RealmAttachment>) pendingAttachments) {
                            RealmList incomingAttachments = incoming.getAttachments();
                            if (incomingAttachments != null) {
                                incomingAttachments.add(realm.copyFromRealm(attachment));
                            }
                        }
                    }
                }
                if (stored != null) {
                    RealmList<RealmAttachment> storedList = stored.getAttachments();
                    if (storedList != null) {
                        storedList.deleteAllFromRealm();
                    }
                }
                realm.insertOrUpdate(entity);
            }
        }
        // Whatever is left in remoteMap was stored by an earlier sync but is absent from this
        // list. Example: stored ids {1,2,3} and incoming {2,3,4}. Rows 2 and 3 are merged, 4 is
        // added, and 1 is deleted after j() is called on its attachment list.
        Collection leftovers = remoteMap.values();
        Preconditions.checkNotNullExpressionValue(leftovers, "<get-values>(...)");
        for (io.realm.RealmObject entity : (Collection<io.realm.RealmObject>) leftovers) {
            RealmRequest staleRequest = (RealmRequest) entity;
            if (staleRequest != null) {
                RealmList<RealmAttachment> staleAttachments = staleRequest.getAttachments();
                if (staleAttachments != null) {
                    staleAttachments.deleteAllFromRealm();
                }
            }
            entity.deleteFromRealm();
        }
        // A second pass over stored rows with local edits. Any row whose getRemoteId has no entry
        // in a map built from all converted requests, duplicates included, is deleted along with
        // j() on its attachments.
        RealmResults updatedRequests = realm.where(RealmRequest.class).equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedRequests.isEmpty()) {
            HashMap incomingMap = repositoryHelper.getRemoteMap(requests);
            Preconditions.checkNotNull(updatedRequests);
            for (io.realm.RealmObject entity : (RealmResults<io.realm.RealmObject>) updatedRequests) {
                if (incomingMap.get(((SyncEntity) entity).getRemoteId()) == null) {
                    RealmRequest orphanedRequest = (RealmRequest) entity;
                    if (orphanedRequest != null) {
                        RealmList<RealmAttachment> orphanedAttachments = orphanedRequest.getAttachments();
                        if (orphanedAttachments != null) {
                            orphanedAttachments.deleteAllFromRealm();
                        }
                    }
                    entity.deleteFromRealm();
                }
            }
        }
        // The server's actions on the requests it sent go where getRequestActions reads them.
        saveRemoteActions(remoteRequests, realm);
        Preconditions.checkNotNullExpressionValue(realm.where(RealmRequest.class).findAll(), "findAll(...)");
    }

    /**
     * Stores the actions of each request the server sent as RealmAction rows of the stored request's local
     * id (the one the merge keeps). An action stored before, found by its remote id, keeps its local id.
     */
    private static void saveRemoteActions(Iterable<RemoteRequest> remoteRequests, Realm realm) {
        for (RemoteRequest remoteRequest : remoteRequests) {
            RealmRequest request = (RealmRequest) realm.where(RealmRequest.class).equalTo("remoteId", remoteRequest.getId()).findFirst();
            if (request != null && remoteRequest.getActions() != null) {
                for (RemoteAction remoteAction : remoteRequest.getActions()) {
                    RealmAction stored = (RealmAction) realm.where(RealmAction.class).equalTo("remoteId", remoteAction.getId()).findFirst();
                    String localId = stored != null ? stored.getLocalId() : UUID.randomUUID().toString();
                    realm.insertOrUpdate(new RealmAction(remoteAction, localId, remoteRequest.getId(), request.getLocalId()));
                }
            }
        }
    }

    public static final MaintenanceRequestCategory loadCategory(MaintenanceRequestManager manager,
            String categoryLocalId, Realm realm) {
        return manager.buildCategory(categoryLocalId, realm);
    }

    public static final MaintenanceRequestRepository getRequestRepository(MaintenanceRequestManager manager) {
        return manager.requestRepository;
    }

    /**
     * Runs inside persistCategories' transaction. It converts the DTOs to RealmCategory rows and
     * merges them the way saveRequestList merges requests: matched by remote identifier, first
     * duplicate wins, stored local ids reused, locally updated rows kept, and unmatched
     * server-known rows deleted. It also resolves each category's parent local id.
     */
    private static void saveCategories(List maintenanceRequestCategories, MaintenanceRequestManager manager,
            Realm realm) {
        Preconditions.checkNotNullParameter(maintenanceRequestCategories, "$maintenanceRequestCategories");
        Preconditions.checkNotNullParameter(manager, "this$0");
        Iterable categoryDtos = (Iterable) maintenanceRequestCategories;
        ArrayList categories = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categoryDtos, 10));
        for (CategoryDto categoryDto : (Iterable<CategoryDto>) categoryDtos) {
            categories.add(new RealmCategory(categoryDto));
        }
        List categoryList = ResourceUtils.toList(categories);
        HashMap<String, RealmCategory> categoriesByRemoteId = new HashMap<>();
        RealmRepository repositoryHelper = manager.repositoryHelper;
        Preconditions.checkNotNull(realm);
        RealmResults storedCategories = realm.where(RealmCategory.class).equalTo("isCreated", Boolean.FALSE)
                .findAll();
        Preconditions.checkNotNull(storedCategories);
        HashMap remoteMap = repositoryHelper.getRemoteMap(storedCategories);
        Iterable categoryIterable = (Iterable) categoryList;
        HashSet seen = new HashSet<>();
        ArrayList distinctCategories = new ArrayList<>();
        for (Object item : categoryIterable) {
            if (seen.add(((SyncEntity) item).getRemoteEntityIdentifier())) {
                distinctCategories.add(item);
            }
        }
        for (io.realm.RealmObject entity : (ArrayList<io.realm.RealmObject>) distinctCategories) {
            SyncEntity syncEntity = (SyncEntity) entity;
            io.realm.RealmObject existing = (io.realm.RealmObject) remoteMap.remove(syncEntity.getRemoteEntityIdentifier());
            boolean replace = true;
            if (existing != null) {
                replace = !((SyncEntity) existing).isUpdated();
            }
            if (replace) {
                if (existing != null) {
                    syncEntity.setLocalId(((SyncEntity) existing).getLocalId());
                }
                RealmCategory category = (RealmCategory) entity;
                // links to a parent only when the parent came earlier in the list
                if (category != null) {
                    // Example: in the order [A with id 1, B with parent 1], B gets A's local id,
                    // which is already the reused stored id; in [B, A], B's parent stays null. A
                    // parent whose stored copy is isUpdated never enters the map, so its children
                    // also get null.
                    RealmCategory parent = categoriesByRemoteId.get(category.getParentRemoteId());
                    category.setParentLocalId(parent != null ? parent.getLocalId() : null);
                    categoriesByRemoteId.put(category.getRemoteId(), category);
                }
                realm.insertOrUpdate(entity);
            }
        }
        Collection leftovers = remoteMap.values();
        Preconditions.checkNotNullExpressionValue(leftovers, "<get-values>(...)");
        // Stale categories are deleted with no cascade. Requests keep their categoryLocalId, and
        // buildCategory then returns its "invalid_id" placeholder for them.
        for (io.realm.RealmObject entity : (Collection<io.realm.RealmObject>) leftovers) {
            entity.deleteFromRealm();
        }
        RealmResults updatedCategories = realm.where(RealmCategory.class).equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedCategories.isEmpty()) {
            HashMap incomingMap = repositoryHelper.getRemoteMap(categoryList);
            Preconditions.checkNotNull(updatedCategories);
            for (io.realm.RealmObject entity : (RealmResults<io.realm.RealmObject>) updatedCategories) {
                if (incomingMap.get(((SyncEntity) entity).getRemoteId()) == null) {
                    entity.deleteFromRealm();
                }
            }
        }
        Preconditions.checkNotNullExpressionValue(realm.where(RealmCategory.class).findAll(), "findAll(...)");
    }

    public static final Flowable loadRequests(MaintenanceRequestManager manager, Realm realm) {
        return manager.queryRequests(realm);
    }

    public static final MaintenanceRequestsApi getApiService(MaintenanceRequestManager manager) {
        return manager.apiService;
    }

    /**
     * Async transaction body for updateRequest. It copies the edited model onto the stored row
     * with the same local id and sets isUpdated. That flag queues the row for syncUpdatedRequests
     * and also stops saveRequestList from overwriting it. If no row has that local id, nothing is
     * written.
     */
    private static void saveUpdatedRequest(MaintenanceRequest updatedRequest, MaintenanceRequestManager manager,
            Realm realm) {
        Preconditions.checkNotNullParameter(updatedRequest, "$updatedRequest");
        Preconditions.checkNotNullParameter(manager, "this$0");
        RealmRequest request = (RealmRequest) realm.where(RealmRequest.class)
                .equalTo("localId", updatedRequest.getLocalId()).findFirst();
        if (request != null) {
            request.setUpdated(true);
            request.setDescription(updatedRequest.getDescription());
            RequestUrgency urgency = updatedRequest.getUrgency();
            // Urgency and status are stored as their raw values; a null enum clears the field.
            request.setUrgency(urgency != null ? urgency.getUrgency() : null);
            request.setPhone(updatedRequest.getPhone());
            request.setAccessInstructions(updatedRequest.getAccessInstructions());
            request.setPreferredTime(updatedRequest.getPreferredTime());
            request.setLocation(updatedRequest.getLocation());
            RequestStatus status = updatedRequest.getStatus();
            request.setStatus(status != null ? status.getStatus() : null);
            request.setCloseDate(updatedRequest.getCloseDate());
            MaintenanceRequestCategory category = updatedRequest.getCategory();
            // The category local id is set even when no Realm category matches. Remote id and
            // display name are only refreshed when one does; otherwise the old values stay.
            if (category != null) {
                request.setCategoryLocalId(category.getLocalId());
                RealmCategory realmCategory = (RealmCategory) realm.where(RealmCategory.class)
                        .equalTo("localId", category.getLocalId()).findFirst();
                if (realmCategory != null) {
                    request.setCategoryRemoteId(realmCategory.getRemoteId());
                    request.setCategoryDisplayName(realmCategory.getDisplayName());
                }
            }
            // Attachments are diffed by local id. The map starts with every stored attachment.
            // Each attachment still present in the edited model is removed from the map, and one
            // that isn't found there is new and gets added to the row.
            RealmList storedAttachments = request.getAttachments();
            HashMap localMap;
            if (storedAttachments == null
                    || (localMap = manager.requestRepository.getLocalMap(storedAttachments)) == null) {
                localMap = new HashMap<>();
            }
            for (MaintenanceRequestAttachment attachment : updatedRequest.getAttachments()) {
                if (localMap.remove(attachment.getLocalId()) == null) {
                    // The file name is the last path segment, so /x/y/photo.jpg gives photo.jpg; a
                    // null path becomes the string "null".
                    String name = new File(String.valueOf(attachment.getPath())).getName();
                    Uri uri = attachment.getUri();
                    // The size comes from documentUtils only when a uri exists, and the cast
                    // narrows it to int; without a uri the size is null.
                    Integer size = uri != null ? Integer.valueOf((int) manager.documentUtils.getFileSize(uri)) : null;
                    RealmAttachment realmAttachment = new RealmAttachment(request.getRemoteId(), request.getLocalId(),
                            name, size, attachment);
                    RealmList attachments = request.getAttachments();
                    if (attachments != null) {
                        attachments.add(realm.copyToRealm(realmAttachment));
                    }
                }
            }
            // attachments left in the map were removed by the user
            Collection removedAttachments = localMap.values();
            Preconditions.checkNotNullExpressionValue(removedAttachments, "<get-values>(...)");
            for (RealmAttachment removedAttachment : (Collection<RealmAttachment>) removedAttachments) {
                // An attachment that was never uploaded is deleted at once. An uploaded one is
                // only flagged isDeleted, so deleteRemoteAttachments can remove it on the server
                // first.
                if (removedAttachment.isCreated()) {
                    removedAttachment.deleteFromRealm();
                    continue;
                }
                removedAttachment.setDeleted(true);
            }
        }
    }

    public static final RealmRepository getRepositoryHelper(MaintenanceRequestManager manager) {
        return manager.repositoryHelper;
    }

    /**
     * Success callback of updateRequest's async transaction. It enqueues the update worker as
     * unique work named "synchronization" with APPEND, so the worker chains after any queued work
     * of that name instead of replacing it. It then closes the realm that updateRequest opened.
     */
    private static void onRequestUpdated(MaintenanceRequestManager manager, Realm realm) {
        Preconditions.checkNotNullParameter(manager, "this$0");
        OneTimeWorkRequest workRequest = UpdateRequestWorker.Companion.buildWorkRequest();
        ResourceUtils.enqueueUniqueWork(manager.workManager, "synchronization", ExistingWorkPolicy.APPEND,
                workRequest);
        realm.close();
    }

    public static final Flowable loadRootCategories(MaintenanceRequestManager manager, Realm realm) {
        return manager.queryRootCategories(realm);
    }

    /**
     * Sync pass over requests edited locally but already on the server. changeRemoteEntity takes
     * the rows from UpdatedRequestQuery and calls updateRequest with a RequestCreateBody built
     * from each. It hands every response to RequestUpdateApplier and returns one Resource per row.
     */
    private final Single<List<Resource<RequestCreateBody>>> syncUpdatedRequests() {
        final class CreateRemoteRequest extends KotlinLambda<Single<RequestCreateBody>>
                implements Function1<RealmRequest, Single<RequestCreateBody>> {
            CreateRemoteRequest() {
                super(1);
            }

            @Override
            public final Single<RequestCreateBody> invoke(RealmRequest request) {
                Preconditions.checkNotNull(request);
                RequestCreateBody body = new RequestCreateBody(request);
                return MaintenanceRequestManager.getApiService(MaintenanceRequestManager.this).updateRequest(body);
            }
        }
        return repositoryHelper.changeRemoteEntity(UpdatedRequestQuery.INSTANCE, new CreateRemoteRequest(),
                RequestUpdateApplier.INSTANCE);
    }

    public static final Flowable loadChildCategories(MaintenanceRequestManager manager, String parentId,
            Realm realm) {
        return manager.queryChildCategories(parentId, realm);
    }

    public static final UserProfileRepository getUnitLookupRepository(MaintenanceRequestManager manager) {
        return manager.unitLookupRepository;
    }

    /**
     * Async transaction body for addRequest. The request is only built when its category exists in
     * Realm and has a remote id. Otherwise nothing is written, and the attachments built below are
     * dropped.
     */
    private static void saveNewRequest(MaintenanceRequest newRequest, MaintenanceRequestManager manager,
            Realm realm) {
        Preconditions.checkNotNullParameter(newRequest, "$newRequest");
        Preconditions.checkNotNullParameter(manager, "this$0");
        MaintenanceRequestCategory category = newRequest.getCategory();
        RealmCategory realmCategory;
        if (category != null) {
            realmCategory = (RealmCategory) realm.where(RealmCategory.class)
                    .equalTo("localId", category.getLocalId()).findFirst();
        } else {
            realmCategory = null;
        }
        String remoteId;
        RealmRequest request;
        if (realmCategory != null && (remoteId = realmCategory.getRemoteId()) != null) {
            request = new RealmRequest(newRequest, remoteId);
            request.setCategoryDisplayName(realmCategory.getDisplayName());
        } else {
            request = null;
        }
        if (request != null) {
            request.setAttachments(new RealmList<>());
        }
        for (MaintenanceRequestAttachment attachment : newRequest.getAttachments()) {
            String name = new File(String.valueOf(attachment.getPath())).getName();
            Uri uri = attachment.getUri();
            Integer size = uri != null ? Integer.valueOf((int) manager.documentUtils.getFileSize(uri)) : null;
            // New attachments get a null request remote id because the request has none yet;
            // RequestSyncApplier fills it in after the server creates the request.
            RealmAttachment realmAttachment = new RealmAttachment(null,
                    request != null ? request.getLocalId() : null, name, size, attachment);
            if (request != null) {
                RealmList<RealmAttachment> attachments = request.getAttachments();
                if (attachments != null) {
                    // Attachments go into the request's own list first, so the single U0 call
                    // writes the request together with them.
                    attachments.add(realmAttachment);
                }
            }
        }
        if (request != null) {
            realm.insertOrUpdate(request);
        }
    }

    /**
     * Success callback of addRequest. It queues the create worker under the shared
     * "synchronization" name with APPEND, then closes addRequest's realm.
     */
    private static void onRequestAdded(MaintenanceRequestManager manager, Realm realm) {
        Preconditions.checkNotNullParameter(manager, "this$0");
        OneTimeWorkRequest workRequest = CreateRequestWorker.Companion.buildWorkRequest();
        ResourceUtils.enqueueUniqueWork(manager.workManager, "synchronization", ExistingWorkPolicy.APPEND,
                workRequest);
        realm.close();
    }

    /**
     * Async transaction body for addAction. The action is only written when a request with its
     * requestLocalId exists, and it copies that request's current remote id.
     */
    private static void saveNewAction(MaintenanceRequestAction newAction, Realm realm) {
        Preconditions.checkNotNullParameter(newAction, "$newAction");
        RealmRequest request = (RealmRequest) realm.where(RealmRequest.class)
                .equalTo("localId", newAction.getRequestLocalId()).findFirst();
        if (request != null) {
            RealmAction action = new RealmAction(newAction);
            action.setRequestRemoteId(request.getRemoteId());
            realm.insert(action);
        }
    }

    /**
     * Success callback of addAction. It queues the same create worker as onRequestAdded, not the
     * update worker, then closes the realm.
     */
    private static void onActionAdded(MaintenanceRequestManager manager, Realm realm) {
        Preconditions.checkNotNullParameter(manager, "this$0");
        OneTimeWorkRequest workRequest = CreateRequestWorker.Companion.buildWorkRequest();
        ResourceUtils.enqueueUniqueWork(manager.workManager, "synchronization", ExistingWorkPolicy.APPEND,
                workRequest);
        realm.close();
    }

    /**
     * Sync pass for requests created offline. Each row from CreatedRequestQuery is posted with
     * createRequest in a NewRequestBody carrying the current occupant's unit id and property id,
     * each null when there is no occupant or unit. RequestSyncApplier then stores the server id
     * and clears the flags.
     */
    private final Single<List<Resource<RemoteRequest>>> syncRequests() {
        final class FetchRemoteRequests extends KotlinLambda<Single<RemoteRequest>>
                implements Function1<RealmRequest, Single<RemoteRequest>> {
            FetchRemoteRequests() {
                super(1);
            }

            @Override
            public final Single<RemoteRequest> invoke(RealmRequest request) {
                Occupant occupant = MaintenanceRequestManager.getUnitLookupRepository(MaintenanceRequestManager.this)
                        .getCurrentOccupant();
                String propertyId = null;
                UnitInfo unit;
                String unitId;
                if (occupant != null && (unit = occupant.getUnit()) != null) {
                    unitId = unit.getUnitId();
                } else {
                    unitId = null;
                }
                Occupant currentOccupant = MaintenanceRequestManager
                        .getUnitLookupRepository(MaintenanceRequestManager.this).getCurrentOccupant();
                if (currentOccupant != null) {
                    UnitInfo currentUnit = currentOccupant.getUnit();
                    if (currentUnit != null) {
                        propertyId = currentUnit.getPropertyId();
                    }
                }
                Preconditions.checkNotNull(request);
                NewRequestBody body = new NewRequestBody(unitId, propertyId, request);
                return MaintenanceRequestManager.getApiService(MaintenanceRequestManager.this).createRequest(body);
            }
        }
        return repositoryHelper.changeRemoteEntity(CreatedRequestQuery.INSTANCE, new FetchRemoteRequests(),
                RequestSyncApplier.INSTANCE);
    }

    /**
     * Sync pass for actions still flagged isCreated. Each one is posted in an ActionBody with
     * createAction, and ActionSyncApplier records the server id.
     */
    private final Single<List<Resource<RemoteAction>>> syncCreatedActions() {
        final class CreateRemoteAction extends KotlinLambda<Single<RemoteAction>>
                implements Function1<RealmAction, Single<RemoteAction>> {
            CreateRemoteAction() {
                super(1);
            }

            @Override
            public final Single<RemoteAction> invoke(RealmAction action) {
                Preconditions.checkNotNull(action);
                ActionBody body = new ActionBody(action);
                return MaintenanceRequestManager.getApiService(MaintenanceRequestManager.this).createAction(body);
            }
        }
        return repositoryHelper.changeRemoteEntity(ActionSyncQuery.INSTANCE, new CreateRemoteAction(),
                ActionSyncApplier.INSTANCE);
    }

    /**
     * Sync pass for attachments flagged isDeleted. A delete request needs both the attachment's
     * remote id and its request's remote id; otherwise deleteAttachment receives null.
     * DeletedAttachmentApplier removes the row when data comes back.
     */
    private final Single<List<Resource<AttachmentDeleteRequest>>> deleteRemoteAttachments() {
        final class DeleteRemoteAttachment extends KotlinLambda<Single<AttachmentDeleteRequest>>
                implements Function1<RealmAttachment, Single<AttachmentDeleteRequest>> {
            DeleteRemoteAttachment() {
                super(1);
            }

            @Override
            public final Single<AttachmentDeleteRequest> invoke(RealmAttachment attachment) {
                String remoteId = attachment.getRemoteId();
                AttachmentDeleteRequest deleteRequest = null;
                if (remoteId != null) {
                    String requestRemoteId = attachment.getRequestRemoteId();
                    if (requestRemoteId != null) {
                        deleteRequest = new AttachmentDeleteRequest(remoteId, requestRemoteId);
                    }
                }
                return MaintenanceRequestManager.getApiService(MaintenanceRequestManager.this)
                        .deleteAttachment(deleteRequest);
            }
        }
        return repositoryHelper.changeRemoteEntity(DeletedAttachmentQuery.INSTANCE, new DeleteRemoteAttachment(),
                DeletedAttachmentApplier.INSTANCE);
    }

    /**
     * Builds a full model for one request from the given realm, with its category and actions
     * loaded from the same instance. A missing row yields a placeholder built with "invalid_id"
     * rather than null.
     */
    private final MaintenanceRequest buildRequest(String requestLocalId, Realm realm) {
        RealmRequest realmRequest = (RealmRequest) realm.where(RealmRequest.class).equalTo("localId", requestLocalId)
                .findFirst();
        MaintenanceRequest request;
        if (realmRequest != null) {
            request = new MaintenanceRequest(realmRequest);
            String categoryLocalId = realmRequest.getCategoryLocalId();
            request.setCategory(categoryLocalId != null ? buildCategory(categoryLocalId, realm) : null);
            request.setActions(buildRequestActions(realmRequest.getLocalId(), realm));
        } else {
            request = new MaintenanceRequest(false, "invalid_id", null, null, null, null, null, null, null, null, null,
                    null, null, null, 16381, null);
        }
        return request;
    }

    /**
     * Returns a new list of models, one for every action linked by requestLocalId, in unsorted
     * query order; a request with no actions gives an empty list.
     */
    private final List<MaintenanceRequestAction> buildRequestActions(String requestLocalId, Realm realm) {
        Iterable realmActions = realm.where(RealmAction.class).equalTo("requestLocalId", requestLocalId).findAll();
        Preconditions.checkNotNullExpressionValue(realmActions, "findAll(...)");
        int capacity = CollectionsKt.collectionSizeOrDefault(realmActions, 10);
        ArrayList<MaintenanceRequestAction> actions = new ArrayList<>(capacity);
        for (RealmAction realmAction : (Iterable<RealmAction>) realmActions) {
            Preconditions.checkNotNull(realmAction);
            actions.add(new MaintenanceRequestAction(realmAction));
        }
        return actions;
    }

    /**
     * Returns the category with that local id, or a placeholder built with "invalid_id" when none
     * matches, so callers never receive null.
     */
    private final MaintenanceRequestCategory buildCategory(String categoryLocalId, Realm realm) {
        RealmCategory realmCategory = (RealmCategory) realm.where(RealmCategory.class)
                .equalTo("localId", categoryLocalId).findFirst();
        return realmCategory != null ? new MaintenanceRequestCategory(realmCategory)
                : new MaintenanceRequestCategory("invalid_id", null, null, null, null, null, null, false, 254, null);
    }

    /**
     * Live request list. An async query applies H on status with the Closed status value, newest
     * createDate first. Unloaded results are filtered out. Each loaded snapshot is turned into
     * models by RequestWithDetailsMapper, which loads category and actions synchronously on the
     * same realm, and then collected into one list.
     */
    private final Flowable<List<MaintenanceRequest>> queryRequests(Realm realm) {
        Flowable requestStream = realm.where(RealmRequest.class).notEqualTo("status", RequestStatus.Closed.getStatus())
                .sort("createDate", Sort.DESCENDING).findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedRequestChecker.INSTANCE;
        Flowable loadedRequests = requestStream.filter(results -> (Boolean) loadedCheck.invoke(results));
        final class RequestListMapper
                extends KotlinLambda<Publisher<? extends List<? extends MaintenanceRequest>>>
                implements Function1<RealmResults<RealmRequest>, Publisher<? extends List<? extends MaintenanceRequest>>> {
            RequestListMapper() {
                super(1);
            }

            @Override
            public final Publisher<? extends List<MaintenanceRequest>> invoke(RealmResults<RealmRequest> it) {
                Preconditions.checkNotNullParameter(it, "it");
                Flowable requests = Flowable.fromIterable(it);
                Function1 detailsMapper = new RequestWithDetailsMapper(MaintenanceRequestManager.this, realm);
                return requests.map(item -> (MaintenanceRequest) detailsMapper.invoke(item)).toList().toFlowable();
            }
        }
        Function1 listMapper = new RequestListMapper();
        Flowable result = loadedRequests.flatMap(results -> (Publisher) listMapper.invoke(results));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * Live root category list: an async query sorted by name ascending with D on parentLocalId.
     * Results pass only once loaded and are mapped to models by CategoryListMapper.
     */
    private final Flowable<List<MaintenanceRequestCategory>> queryRootCategories(Realm realm) {
        Flowable categoryStream = realm.where(RealmCategory.class).sort("name", Sort.ASCENDING)
                .isNull("parentLocalId").findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedCategoryChecker.INSTANCE;
        Flowable loadedCategories = categoryStream.filter(results -> (Boolean) loadedCheck.invoke(results));
        Function1 listMapper = CategoryListMapper.INSTANCE;
        Flowable result = loadedCategories.flatMap(results -> (Publisher) listMapper.invoke(results));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * Live children of one parent: rows whose parentLocalId equals parentId, unsorted, emitted
     * once loaded through ChildCategoryListMapper.
     */
    private final Flowable<List<MaintenanceRequestCategory>> queryChildCategories(String parentId, Realm realm) {
        Flowable categoryStream = realm.where(RealmCategory.class).equalTo("parentLocalId", parentId)
                .findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedCategoryChecker2.INSTANCE;
        Flowable loadedCategories = categoryStream.filter(results -> (Boolean) loadedCheck.invoke(results));
        Function1 listMapper = ChildCategoryListMapper.INSTANCE;
        Flowable result = loadedCategories.flatMap(results -> (Publisher) listMapper.invoke(results));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * Lets AfterActionsSync in syncActions start the action pass.
     */
    public static final Single runCreatedActionsSync(MaintenanceRequestManager manager) {
        return manager.syncCreatedActions();
    }

    /**
     * Merges a fetched request list into Realm synchronously, in one transaction on the default
     * instance. If saveRequestList throws, the transaction is cancelled, the realm is closed with
     * the error and the error propagates. On success the realm is closed after the transaction.
     */
    public final void persistRequestList(RemoteRequestList maintenanceRequestList) {
        Preconditions.checkNotNullParameter(maintenanceRequestList, "maintenanceRequestList");
        Realm realm = Realm.getDefaultInstance();
        try {
            MaintenanceRequestManager manager = this;
            realm.executeTransaction(transactionRealm -> saveRequestList(maintenanceRequestList, manager,
                    transactionRealm));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(realm, error);
            }
        }
        CloseableKt.closeFinally(realm, null);
    }

    /**
     * Same pattern for categories. Requests are matched to categories by remote id while they are
     * saved, so this must run before persistRequestList for requests in new categories to be kept.
     */
    public final void persistCategories(List<CategoryDto> maintenanceRequestCategories) {
        Preconditions.checkNotNullParameter(maintenanceRequestCategories, "maintenanceRequestCategories");
        Realm realm = Realm.getDefaultInstance();
        try {
            MaintenanceRequestManager manager = this;
            realm.executeTransaction(transactionRealm -> saveCategories(maintenanceRequestCategories, manager,
                    transactionRealm));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(realm, error);
            }
        }
        CloseableKt.closeFinally(realm, null);
    }

    /**
     * With the beta flag on, it logs an edit event and writes the edit asynchronously;
     * onRequestUpdated then queues sync work and closes the realm. Otherwise the older repository
     * handles the edit. Reading the flag blocks the calling thread until the first value, with
     * false as the default. Realm's async transactions need a thread with a Looper.
     */
    public final void updateRequest(MaintenanceRequest updatedRequest) {
        Preconditions.checkNotNullParameter(updatedRequest, "updatedRequest");
        Boolean betaEnabled = (Boolean) betaRepository.isBetaEnabled().blockingFirst(Boolean.FALSE);
        Preconditions.checkNotNull(betaEnabled);
        if (betaEnabled) {
            ResourceUtils.logEvent(ResourceUtils.getAnalytics(), "Repair_Request_Edited", null);
            Realm realm = Realm.getDefaultInstance();
            MaintenanceRequestManager manager = this;
            realm.executeTransactionAsync(transactionRealm -> saveUpdatedRequest(updatedRequest, manager,
                    transactionRealm), () -> onRequestUpdated(manager, realm));
        } else {
            requestRepository.updateRequest(updatedRequest);
        }
    }

    /**
     * Runs the update, attachment upload and remote delete passes together with zip. It completes
     * with Unit once all three succeed, and an error in any pass fails the result. New requests
     * and actions aren't included here; syncActions covers those.
     */
    public final Single<Unit> syncEverything() {
        Single<List<Resource<RequestCreateBody>>> updatedRequests = syncUpdatedRequests();
        Single<List<Resource<RemoteAttachment>>> uploadedAttachments = uploadAttachments();
        Single<List<Resource<AttachmentDeleteRequest>>> deletedAttachments = deleteRemoteAttachments();
        Function3 combiner = CombinedResultIgnorer.INSTANCE;
        Single zipped = Single.zip(updatedRequests, uploadedAttachments, deletedAttachments,
                (first, second, third) -> (Unit) combiner.invoke(first, second, third));
        Preconditions.checkNotNullExpressionValue(zipped, "zip(...)");
        return zipped;
    }

    /**
     * On the beta path it logs an add event, writes the request in an async transaction, and lets
     * onRequestAdded queue sync work and close the realm. Otherwise the older repository adds the
     * request.
     */
    public final void addRequest(MaintenanceRequest newRequest) {
        Preconditions.checkNotNullParameter(newRequest, "newRequest");
        Boolean betaEnabled = (Boolean) betaRepository.isBetaEnabled().blockingFirst(Boolean.FALSE);
        Preconditions.checkNotNull(betaEnabled);
        if (betaEnabled) {
            ResourceUtils.logEvent(ResourceUtils.getAnalytics(), "Repair_Request_Added", null);
            Realm realm = Realm.getDefaultInstance();
            MaintenanceRequestManager manager = this;
            realm.executeTransactionAsync(transactionRealm -> saveNewRequest(newRequest, manager, transactionRealm),
                    () -> onRequestAdded(manager, realm));
        } else {
            requestRepository.addRequest(newRequest);
        }
    }

    /**
     * Upload pass over attachments flagged isCreated. For each one it opens a read descriptor for
     * the stored uri, asks getUploadData for an upload target by file name, uploads through
     * UploadStarter, posts the result through AttachmentPoster and logs any error.
     * AttachmentSyncApplier then updates the row. A null size is sent as length 0.
     */
    public final Single<List<Resource<RemoteAttachment>>> uploadAttachments() {
        final class UploadAttachment extends KotlinLambda<Single<RemoteAttachment>>
                implements Function1<RealmAttachment, Single<RemoteAttachment>> {
            UploadAttachment() {
                super(1);
            }

            @Override
            public final Single<RemoteAttachment> invoke(RealmAttachment attachment) {
                Uri uri = Uri.parse(attachment.getUri());
                ParcelFileDescriptor descriptor = null;
                try {
                    descriptor = ResourceUtils.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
                } catch (FileNotFoundException notFound) {
                    // a missing file is reported as this attachment's error
                    return Single.error(notFound);
                }
                String fileName = attachment.getFileName();
                Integer size = attachment.getSize();
                long length = size != null ? size.intValue() : 0L;
                Single uploadData = MaintenanceRequestManager.getApiService(MaintenanceRequestManager.this)
                        .getUploadData(new UploadDataRequest(fileName));
                Function1 uploadStarter = new UploadStarter(MaintenanceRequestManager.this, descriptor, length,
                        fileName);
                Single uploaded = uploadData.flatMap(data -> (SingleSource) uploadStarter.invoke(data));
                Function1 attachmentPoster = new AttachmentPoster(MaintenanceRequestManager.this, attachment);
                Single posted = uploaded.flatMap(data -> (SingleSource) attachmentPoster.invoke(data));
                Function1 errorLogger = UploadErrorLogger.INSTANCE;
                ParcelFileDescriptor openedDescriptor = descriptor;
                Single result = posted.doOnError(error -> errorLogger.invoke(error));
                result = result.doFinally(() -> closeDescriptor(openedDescriptor));
                Preconditions.checkNotNullExpressionValue(result, "doOnError(...)");
                return result;
            }
        }
        return repositoryHelper.changeRemoteEntity(RequestAttachmentQuery.INSTANCE, new UploadAttachment(),
                AttachmentSyncApplier.INSTANCE);
    }

    /**
     * Works like addRequest but for actions, and logs no analytics event.
     */
    public final void addAction(MaintenanceRequestAction newAction) {
        Preconditions.checkNotNullParameter(newAction, "newAction");
        Boolean betaEnabled = (Boolean) betaRepository.isBetaEnabled().blockingFirst(Boolean.FALSE);
        Preconditions.checkNotNull(betaEnabled);
        if (betaEnabled) {
            Realm realm = Realm.getDefaultInstance();
            MaintenanceRequestManager manager = this;
            realm.executeTransactionAsync(transactionRealm -> saveNewAction(newAction, transactionRealm),
                    () -> onActionAdded(manager, realm));
        } else {
            requestRepository.addAction(newAction);
        }
    }

    /**
     * Runs three passes in sequence: creating offline requests, uploading attachments, then
     * creating actions. Each pass starts only after the one before it succeeded, so attachments of
     * freshly created requests already carry their request remote id when the uploads run. The
     * earlier results only act as triggers; the Single emits the action results, and any error
     * stops the chain.
     */
    public final Single<List<Resource<RemoteAction>>> syncActions() {
        Single<List<Resource<RemoteRequest>>> requestSync = syncRequests();
        final class AfterRequestsSync
                extends KotlinLambda<SingleSource<? extends List<? extends Resource<RemoteAttachment>>>>
                implements Function1<List<? extends Resource<RemoteRequest>>, SingleSource<? extends List<? extends Resource<RemoteAttachment>>>> {
            AfterRequestsSync() {
                super(1);
            }

            @Override
            public final SingleSource<? extends List<Resource<RemoteAttachment>>> invoke(
                    List<? extends Resource<RemoteRequest>> it) {
                Preconditions.checkNotNullParameter(it, "it");
                return MaintenanceRequestManager.this.uploadAttachments();
            }
        }
        Function1 afterRequests = new AfterRequestsSync();
        Single attachmentSync = requestSync.flatMap(results -> (SingleSource) afterRequests.invoke(results));
        final class AfterActionsSync
                extends KotlinLambda<SingleSource<? extends List<? extends Resource<RemoteAction>>>>
                implements Function1<List<? extends Resource<RemoteAttachment>>, SingleSource<? extends List<? extends Resource<RemoteAction>>>> {
            AfterActionsSync() {
                super(1);
            }

            @Override
            public final SingleSource<? extends List<Resource<RemoteAction>>> invoke(
                    List<? extends Resource<RemoteAttachment>> it) {
                Preconditions.checkNotNullParameter(it, "it");
                return MaintenanceRequestManager.runCreatedActionsSync(MaintenanceRequestManager.this);
            }
        }
        Function1 afterAttachments = new AfterActionsSync();
        Single actionSync = attachmentSync.flatMap(results -> (SingleSource) afterAttachments.invoke(results));
        Preconditions.checkNotNullExpressionValue(actionSync, "flatMap(...)");
        return actionSync;
    }

    /**
     * Fetches the request list with a fixed PageQuery and RequestFilter. Nothing is stored here;
     * persistRequestList does that.
     */
    public final Single<RemoteRequestList> fetchRequestList() {
        PageQuery pageQuery = new PageQuery(1, 10000,
                new RequestFilter(null, true, true, null, null, null, null, null, null, null, null, false, null, false,
                        null, null, 55289, null),
                null, null, 24, null);
        return apiService.getRequests(pageQuery);
    }

    public final Single<List<CategoryDto>> fetchCategories() {
        return apiService.getCategories();
    }

    /**
     * Reads the first beta flag value and fails if the flag stream ends without one. When the flag
     * is on, the request is built from a default Realm opened and closed inside the emitter on the
     * io scheduler, since a Realm instance is confined to the thread that opened it. When it is
     * off, the older repository's Single is returned.
     */
    public final Single<MaintenanceRequest> getRequest(String requestLocalId) {
        Single betaFlag = betaRepository.isBetaEnabled().firstOrError();
        final class LoadRequest extends KotlinLambda<SingleSource<? extends MaintenanceRequest>>
                implements Function1<Boolean, SingleSource<? extends MaintenanceRequest>> {
            LoadRequest() {
                super(1);
            }

            private void emitRequest(String localId, MaintenanceRequestManager manager, SingleEmitter emitter) {
                Preconditions.checkNotNullParameter(manager, "this$0");
                Preconditions.checkNotNullParameter(emitter, "emitter");
                if (localId != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Preconditions.checkNotNull(realm);
                    emitter.onSuccess(MaintenanceRequestManager.loadRequest(manager, localId, realm));
                    realm.close();
                } else {
                    emitter.onError(new NullPointerException("requestLocalId is null"));
                }
            }

            @Override
            public final SingleSource<? extends MaintenanceRequest> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                Single result;
                if (isBeta) {
                    String localId = requestLocalId;
                    MaintenanceRequestManager manager = MaintenanceRequestManager.this;
                    result = Single.create(emitter -> emitRequest(localId, manager, (SingleEmitter) emitter))
                            .subscribeOn(Schedulers.io());
                    Preconditions.checkNotNull(result);
                } else {
                    result = MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                            .getRequest(requestLocalId);
                }
                return result;
            }
        }
        Function1 loader = new LoadRequest();
        Single result = betaFlag.flatMap(isBeta -> (SingleSource) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * Same flow as getRequest, but for one category, which buildCategory builds on the io
     * scheduler.
     */
    public final Single<MaintenanceRequestCategory> getCategory(String categoryLocalId) {
        Single betaFlag = betaRepository.isBetaEnabled().firstOrError();
        final class LoadCategory extends KotlinLambda<SingleSource<? extends MaintenanceRequestCategory>>
                implements Function1<Boolean, SingleSource<? extends MaintenanceRequestCategory>> {
            LoadCategory() {
                super(1);
            }

            private void emitCategory(String localId, MaintenanceRequestManager manager, SingleEmitter emitter) {
                Preconditions.checkNotNullParameter(manager, "this$0");
                Preconditions.checkNotNullParameter(emitter, "emitter");
                if (localId != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Preconditions.checkNotNull(realm);
                    emitter.onSuccess(MaintenanceRequestManager.loadCategory(manager, localId, realm));
                    realm.close();
                }
            }

            @Override
            public final SingleSource<? extends MaintenanceRequestCategory> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                Single result;
                if (isBeta) {
                    String localId = categoryLocalId;
                    MaintenanceRequestManager manager = MaintenanceRequestManager.this;
                    result = Single.create(emitter -> emitCategory(localId, manager, (SingleEmitter) emitter))
                            .subscribeOn(Schedulers.io());
                    Preconditions.checkNotNullExpressionValue(result, "subscribeOn(...)");
                } else {
                    result = MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                            .getCategory(categoryLocalId);
                }
                return result;
            }
        }
        Function1 loader = new LoadCategory();
        Single result = betaFlag.flatMap(isBeta -> (SingleSource) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * For each beta flag value it returns either the live Realm action list from ActionListLoader
     * or the older repository's stream, flattened into one stream.
     */
    public final Flowable<List<MaintenanceRequestAction>> getRequestActions(String requestId) {
        Preconditions.checkNotNullParameter(requestId, "requestId");
        Flowable betaFlag = betaRepository.isBetaEnabled();
        final class ActionsLoader extends KotlinLambda<Publisher<? extends List<MaintenanceRequestAction>>>
                implements Function1<Boolean, Publisher<? extends List<MaintenanceRequestAction>>> {
            ActionsLoader() {
                super(1);
            }

            @Override
            public final Publisher<? extends List<MaintenanceRequestAction>> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                return isBeta.booleanValue()
                        ? MaintenanceRequestManager.getRepositoryHelper(MaintenanceRequestManager.this)
                                .getLiveEntities(new ActionListLoader(requestId))
                        : MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                                .getRequestActions(requestId);
            }
        }
        Function1 loader = new ActionsLoader();
        return betaFlag.flatMap(isBeta -> (Publisher) loader.invoke(isBeta));
    }

    /**
     * combineLatest needs a first value from all three sources before it emits, and it re-emits
     * whenever any of them changes. So the older repository's list and the live Realm list are
     * both subscribed, and RequestListCombiner picks one by the flag. distinctUntilChanged stops a
     * repeated flag value from re-emitting the same choice.
     */
    public final Flowable<List<MaintenanceRequest>> getRequests() {
        Flowable betaFlag = betaRepository.isBetaEnabled().distinctUntilChanged();
        Flowable storedRequests = requestRepository.getRequests();
        final class RequestsLoader extends KotlinLambda<Flowable<List<MaintenanceRequest>>>
                implements Function1<Realm, Flowable<List<MaintenanceRequest>>> {
            RequestsLoader() {
                super(1);
            }

            @Override
            public final Flowable<List<MaintenanceRequest>> invoke(Realm it) {
                Preconditions.checkNotNullParameter(it, "it");
                return MaintenanceRequestManager.loadRequests(MaintenanceRequestManager.this, it);
            }
        }
        Flowable liveEntities = repositoryHelper.getLiveEntities(new RequestsLoader());
        Function3 combiner = RequestListCombiner.INSTANCE;
        Flowable combined = Flowable.combineLatest(betaFlag, storedRequests, liveEntities,
                (first, second, third) -> (List) combiner.invoke(first, second, third));
        Preconditions.checkNotNullExpressionValue(combined, "combineLatest(...)");
        return combined;
    }

    /**
     * Root categories come from a live Realm stream through CategoryListLoader when the beta flag
     * is on, and from the older repository otherwise.
     */
    public final Flowable<List<MaintenanceRequestCategory>> getRootCategories() {
        Flowable betaFlag = betaRepository.isBetaEnabled();
        final class CategoriesLoader
                extends KotlinLambda<Publisher<? extends List<? extends MaintenanceRequestCategory>>>
                implements Function1<Boolean, Publisher<? extends List<? extends MaintenanceRequestCategory>>> {
            CategoriesLoader() {
                super(1);
            }

            @Override
            public final Publisher<? extends List<MaintenanceRequestCategory>> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                return isBeta.booleanValue()
                        ? MaintenanceRequestManager.getRepositoryHelper(MaintenanceRequestManager.this)
                                .getLiveEntities(new CategoryListLoader(MaintenanceRequestManager.this))
                        : MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                                .getRootCategories();
            }
        }
        Function1 loader = new CategoriesLoader();
        Flowable result = betaFlag.flatMap(isBeta -> (Publisher) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * Children of the given parent local id come from a live Realm stream through
     * ChildCategoryListLoader on the beta path, and from the older repository otherwise.
     */
    public final Flowable<List<MaintenanceRequestCategory>> getChildCategories(String parentId) {
        Preconditions.checkNotNullParameter(parentId, "parentId");
        Flowable betaFlag = betaRepository.isBetaEnabled();
        final class ChildCategoriesLoader extends KotlinLambda<Publisher<? extends List<MaintenanceRequestCategory>>>
                implements Function1<Boolean, Publisher<? extends List<MaintenanceRequestCategory>>> {
            ChildCategoriesLoader() {
                super(1);
            }

            @Override
            public final Publisher<? extends List<MaintenanceRequestCategory>> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                return isBeta.booleanValue()
                        ? MaintenanceRequestManager.getRepositoryHelper(MaintenanceRequestManager.this)
                                .getLiveEntities(new ChildCategoryListLoader(MaintenanceRequestManager.this, parentId))
                        : MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                                .getChildCategories(parentId);
            }
        }
        Function1 loader = new ChildCategoriesLoader();
        Flowable result = betaFlag.flatMap(isBeta -> (Publisher) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * On the beta path it counts actions with unsynced local changes through PendingActionCounter.
     */
    public final Flowable<Integer> getPendingActionCount() {
        Flowable betaFlag = betaRepository.isBetaEnabled();
        final class PendingActionCountLoader extends KotlinLambda<Publisher<? extends Integer>>
                implements Function1<Boolean, Publisher<? extends Integer>> {
            PendingActionCountLoader() {
                super(1);
            }

            @Override
            public final Publisher<? extends Integer> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                return isBeta.booleanValue()
                        ? MaintenanceRequestManager.getRepositoryHelper(MaintenanceRequestManager.this)
                                .getLiveEntities(new PendingActionCounter())
                        : MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                                .getPendingActionCount();
            }
        }
        Function1 loader = new PendingActionCountLoader();
        Flowable result = betaFlag.flatMap(isBeta -> (Publisher) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    /**
     * On the beta path it counts requests with unsynced changes, including pending attachment
     * uploads or deletes, through PendingRequestCounter.
     */
    public final Flowable<Integer> getPendingRequestCount() {
        Flowable betaFlag = betaRepository.isBetaEnabled();
        final class PendingRequestCountLoader extends KotlinLambda<Publisher<? extends Integer>>
                implements Function1<Boolean, Publisher<? extends Integer>> {
            PendingRequestCountLoader() {
                super(1);
            }

            @Override
            public final Publisher<? extends Integer> invoke(Boolean isBeta) {
                Preconditions.checkNotNullParameter(isBeta, "isBeta");
                return isBeta.booleanValue()
                        ? MaintenanceRequestManager.getRepositoryHelper(MaintenanceRequestManager.this)
                                .getLiveEntities(new PendingRequestCounter())
                        : MaintenanceRequestManager.getRequestRepository(MaintenanceRequestManager.this)
                                .getPendingRequestCount();
            }
        }
        Function1 loader = new PendingRequestCountLoader();
        Flowable result = betaFlag.flatMap(isBeta -> (Publisher) loader.invoke(isBeta));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }
    /**
     * The names the dashboard, the access screen and the building repository read these streams
     * by: the root categories, the requests with unsent changes and the unsent actions.
     */
    public final Flowable<List<MaintenanceRequestCategory>> observeCategories() {
        return getRootCategories();
    }

    public final Flowable<Integer> observeUnsyncedCount() {
        return getPendingRequestCount();
    }

    public final Flowable<Integer> observeRequestCount() {
        return getPendingActionCount();
    }
}

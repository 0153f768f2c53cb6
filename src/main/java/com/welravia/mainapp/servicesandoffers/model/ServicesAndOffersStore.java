/*
 * Keeps the services module's offers, local businesses, preferred vendors, service request forms,
 * service requests, notes and the occupant profile in Realm, and serves them to the UI and to
 * background sync. Live reads go through getLiveEntities, whose Realm feeds private query methods
 * that emit mapped model lists on every change. One-shot reads open the default Realm on the io
 * scheduler, emit a model or a placeholder, and close it. The sync methods take entity lists from
 * the API and reconcile them with stored rows inside a caller's write transaction. Local saves
 * write in async transactions and then queue the unique "synchronization" work.
 */
package com.welravia.mainapp.servicesandoffers.model;

import android.location.Location;

import com.welravia.mainapp.buildings.model.AuthorizedBuilding;
import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ApiManager;
import unnamed.BusinessLocation;
import unnamed.BusinessLocationEntity;
import unnamed.FormData;
import unnamed.FormDataEntity;
import unnamed.LocalBusiness;
import unnamed.LocalBusinessEntity;
import unnamed.ModuleModel;
import unnamed.OccupantProfile;
import unnamed.OccupantProfileEntity;
import unnamed.Offer;
import unnamed.OfferEntity;
import unnamed.OffersSortOrder;
import unnamed.PreferredVendor;
import unnamed.PreferredVendorEntity;
import unnamed.QueryOptions;
import unnamed.RealmRepository;
import unnamed.RemoteChange;
import unnamed.ServiceRequest;
import unnamed.ServiceRequestEntity;
import unnamed.ServiceRequestForm;
import unnamed.ServiceRequestFormEntity;
import unnamed.ServiceRequestNote;
import unnamed.ServiceRequestNoteEntity;
import unnamed.ServiceRequestStatusEntity;
import unnamed.ServicesApi;
import androidx.work.ExistingWorkPolicy;
import io.realm.Sort;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import unnamed.lh9;
import unnamed.ResourceUtils;
import kotlin.Unit;
import io.reactivex.SingleEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import androidx.work.OneTimeWorkRequest;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;

/**
 * Builds on RealmRepository, whose getLiveEntities, getRemoteMap, changeRemoteEntity,
 * getODataTransformer and storeSyncFailedStatus carry the shared plumbing the methods below lean
 * on.
 */
public final class ServicesAndOffersStore extends RealmRepository
{
    /**
     * The one shared instance; the static helpers below reach the private instance methods through
     * it, and the private constructor stops any second instance.
     */
    public static final ServicesAndOffersStore INSTANCE = new ServicesAndOffersStore();

    private ServicesAndOffersStore()
    {
    }

    /**
     * Hands a callback object to getLiveEntities, which supplies the Realm; the access$ forwarders
     * further down give such callback objects a way to run the private query methods.
     */
    public final Flowable<List<PreferredVendor>> getLiveProviderCategories()
    {
        return getLiveEntities(ServicesAndOffersStore$getLiveProviderCategories$1.INSTANCE);
    }

    //region QUERIES
    private Flowable<List<PreferredVendor>> queryProviderCategories(Realm realm) {
        // Sorted on the provider's category name through a linked-object path; findAllAsync with
        // asFlowable re-emits the whole result set each time matching rows change, so subscribers
        // get a fresh list after every write.
        Flowable results = realm.where(PreferredVendorEntity.class)
                .sort("provider.category.name")
                .findAllAsync()
                .asFlowable();
        // Each emission goes through the filter object and is then flatMapped through the mapper
        // object into model lists; the same filter-then-map shape recurs in every query method
        // below.
        Function1 filter = ServicesAndOffersStore$queryProviderCategories$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryProviderCategories$2.INSTANCE;
        return filteredResults.flatMap(o -> (Publisher) mapper.invoke(o));
    }

    public final Flowable<List<LocalBusiness>> getLiveBusinesses()
    {
        return getLiveEntities(ServicesAndOffersStore$getLiveBusinesses$1.INSTANCE);
    }

    private Flowable<List<LocalBusiness>> queryBusinesses(Realm realm)
    {
        // distinct on remoteId keeps a single row per remote id even if the table holds several,
        // and the surviving rows are ordered by name.
        Flowable results = realm
                    .where(LocalBusinessEntity.class)
                    .distinct("remoteId")
                    .sort("name")
                    .findAllAsync()
                    .asFlowable();
        Function1 filter = ServicesAndOffersStore$queryBusinesses$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryBusinesses$2.INSTANCE;
        return filteredResults.flatMap(o -> (Publisher) mapper.invoke(o));
    }

    /**
     * A new callback is built on each call so the four filter arguments travel into queryOffers;
     * any argument passed as null switches that filter off.
     */
    public final Flowable<List<Offer>> getLiveOffers(OffersSortOrder sortOrder, String serviceCategoryId, Float distance, String providerName)
    {
        return getLiveEntities(new ServicesAndOffersStore$getLiveOffers$1(sortOrder, serviceCategoryId, distance, providerName));
    }

    private Flowable<List<Offer>> queryOffers(OffersSortOrder sortOrder, String serviceCategoryId, Float distance, String providerName, Realm realm)
    {
        // Conditions are added only for non-null arguments; for example category "x", distance 5f
        // and no provider name keeps offers of category x with a stored distance of at most 5,
        // from any provider.
        RealmQuery query = realm
            .where(OfferEntity.class);

        if (serviceCategoryId != null) {
            query.equalTo("categoryId", serviceCategoryId);
        }

        if (distance != null) {
            query.lessThanOrEqualTo("distance", distance.floatValue());
        }

        if (providerName != null) {
            query.equalTo("provider.name", providerName);
        }

        // DISTANCE puts the nearest offers first, MOST_RECENT the latest start date first,
        // CATEGORY orders by offer category name, and any other value keeps Realm's own order; a
        // null sortOrder throws on the switch.
        switch (sortOrder) {
            case DISTANCE:
                query.sort("distance");
                break;
            case MOST_RECENT:
                query.sort("startDate", Sort.DESCENDING);
                break;
            case CATEGORY:
                query.sort("offerCategory.name");
                break;
            default:
                break;
        }

        // Only offers that have not expired yet
        query.greaterThan("expirationDate", new Date());

        // The new Date() cutoff above is fixed when the query is built, so an offer that expires
        // while this subscription stays open keeps appearing in later emissions until the query is
        // built again.
        Flowable results = query
            .findAllAsync()
            .asFlowable();
        Function1 filter = ServicesAndOffersStore$queryOffers$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryOffers$2.INSTANCE;
        return filteredResults.flatMap(o -> (Publisher) mapper.invoke(o));
    }

    public final Flowable<List<ServiceRequestForm>> getServiceRequestForms()
    {
        return getLiveEntities(ServicesAndOffersStore$getServiceRequestForms$1.INSTANCE);
    }

    /**
     * Forms are returned unsorted and unfiltered, in whatever order Realm keeps them.
     */
    private Flowable<List<ServiceRequestForm>> queryServiceRequestForms(Realm realm) {
        Flowable results = realm
                .where(ServiceRequestFormEntity.class)
                .findAllAsync()
                .asFlowable();
        Function1 filter = ServicesAndOffersStore$queryServiceRequestForms$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryServiceRequestForms$2.INSTANCE;
        return filteredResults.flatMap(o -> (Publisher) mapper.invoke(o));
    }

    public final Flowable<List<ServiceRequest>> getServiceRequestList()
    {
        return getLiveEntities(ServicesAndOffersStore$getServiceRequestList$1.INSTANCE);
    }

    /**
     * Unlike the other queries this one has three steps: the filter, a flatMap whose converter
     * object is built with this Realm, and a final map step on the result.
     */
    private Flowable<List<ServiceRequest>> queryServiceRequests(Realm realm)
    {
        Flowable results = realm
            .where(ServiceRequestEntity.class)
            .findAllAsync()
            .asFlowable();

        Function1 filter = ServicesAndOffersStore$queryServiceRequests$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        // The converter gets the same Realm the query runs in, the kind of argument
        // convertServiceRequest needs to look up each request's form.
        Function1 converter = new ServicesAndOffersStore$queryServiceRequests$2(realm);
        Flowable convertedResults = filteredResults.flatMap(o -> (Publisher) converter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryServiceRequests$3.INSTANCE;
        return convertedResults.map(o -> (List) mapper.invoke(o));
    }

    /**
     * Public static way into toServiceRequestModel; findServiceRequest also goes through it, so
     * single lookups resolve the form the same way.
     */
    public static final ServiceRequest convertServiceRequest(ServicesAndOffersStore servicesAndOffersStore, ServiceRequestEntity serviceRequestEntity, Realm realm) {
        return servicesAndOffersStore.toServiceRequestModel(serviceRequestEntity, realm);
    }

    /**
     * Static forwarders that let code outside this class run the private query methods against a
     * given Realm; each passes its arguments straight through.
     */
    public static final Flowable access$queryBusinesses(ServicesAndOffersStore servicesAndOffersStore, Realm realm) {
        return servicesAndOffersStore.queryBusinesses(realm);
    }

    public static final Flowable access$queryOffers(ServicesAndOffersStore servicesAndOffersStore, OffersSortOrder sortOrder, String serviceCategoryId, Float distance, String providerName, Realm realm) {
        return servicesAndOffersStore.queryOffers(sortOrder, serviceCategoryId, distance, providerName, realm);
    }

    public static final Flowable access$queryProviderCategories(ServicesAndOffersStore servicesAndOffersStore, Realm realm) {
        return servicesAndOffersStore.queryProviderCategories(realm);
    }

    public static final Flowable access$queryServiceRequestForms(ServicesAndOffersStore servicesAndOffersStore, Realm realm) {
        return servicesAndOffersStore.queryServiceRequestForms(realm);
    }

    public static final Flowable access$queryServiceRequests(ServicesAndOffersStore servicesAndOffersStore, Realm realm) {
        return servicesAndOffersStore.queryServiceRequests(realm);
    }

    /**
     * The occupant query reads the current authorized building when it runs, so the forwarded
     * query is scoped to whoever is signed in at that moment.
     */
    public static final Flowable access$queryOccupantProfiles(ServicesAndOffersStore servicesAndOffersStore, Realm realm) {
        return servicesAndOffersStore.queryOccupantProfiles(realm);
    }

    /**
     * The request id is captured in a new callback per call, so each subscription watches only the
     * request it was built for.
     */
    public final Flowable<ServiceRequest> getLiveServiceRequest(String serviceRequestId)
    {
        return getLiveEntities(new ServicesAndOffersStore$getLiveServiceRequest$1(serviceRequestId));
    }

    public final Flowable<Integer> getLiveCount()
    {
        return getLiveEntities(new ServicesAndOffersStore$getLiveCount$1());
    }

    /**
     * Emits one profile rather than a list: the one whose remote id matches the current building's
     * user id.
     */
    public final Flowable<OccupantProfile> getOccupantProfiles()
    {
        return getLiveEntities(ServicesAndOffersStore$getOccupantProfiles$1.INSTANCE);
    }

    /**
     * The user id is read once, when the query is built; without an authorized building, or when
     * it has no user id, the query matches remoteId equal to "" instead.
     */
    private Flowable<OccupantProfile> queryOccupantProfiles(Realm realm) {
        RealmQuery query = realm.where(OccupantProfileEntity.class);
        AuthorizedBuilding currentAuthorizedBuilding = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();

        String userId = "";
        if (currentAuthorizedBuilding != null) {
            String temp = currentAuthorizedBuilding.getUserId();
            if (temp != null) {
                userId = temp;
            }
        }

        Flowable results = query
                .equalTo("remoteId", userId)
                .findAllAsync()
                .asFlowable();
        Function1 filter = ServicesAndOffersStore$queryOccupantProfiles$1.INSTANCE;
        Flowable filteredResults = results.filter(o -> (Boolean) filter.invoke(o));
        Function1 mapper = ServicesAndOffersStore$queryOccupantProfiles$2.INSTANCE;
        return filteredResults.flatMap(o -> (Publisher) mapper.invoke(o));
    }

    //endregion

    //region DATABASE TRANSACTIONS
    public final OccupantProfileEntity syncOccupantProfiles(OccupantProfileEntity newOccupantProfile, Realm realm) {
        List<OccupantProfileEntity> occupantProfiles = CollectionsKt.listOf(newOccupantProfile);
        if (occupantProfiles == null) {
            occupantProfiles = CollectionsKt.emptyList();
        }
        // Only rows whose isCreated flag is false take part in the reconcile; rows flagged as
        // created are left untouched by this pass.
        RealmResults<OccupantProfileEntity> nonCreatedOccupantProfiles = realm
                .where(OccupantProfileEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .findAll();

        // getRemoteMap indexes those rows by remote identifier; each incoming profile claims its
        // stored twin with remove, so whatever is left in the map afterwards had no incoming
        // match.
        HashMap map = getRemoteMap(nonCreatedOccupantProfiles);
        // Keep one entity per remote identifier
        HashSet<Object> identifiers = new HashSet<>();
        ArrayList<OccupantProfileEntity> distinctProfiles = new ArrayList<>();
        // HashSet.add returns false for a repeat, so only the first entity per identifier
        // survives; incoming A, A, B becomes A, B.
        for (OccupantProfileEntity profile : occupantProfiles) {
            if (identifiers.add(profile.getRemoteEntityIdentifier())) {
                distinctProfiles.add(profile);
            }
        }
        // Trace: stored A (not updated) and C, incoming A and B. A takes the stored local id and
        // is written over the old row, B is inserted as new, and C stays in the map and is deleted
        // below. A stored twin whose isUpdated is true is skipped, so a local edit is not
        // overwritten.
        for (OccupantProfileEntity item : distinctProfiles) {
            OccupantProfileEntity existingProfile = (OccupantProfileEntity) map.remove(item.getRemoteEntityIdentifier());
            if (existingProfile == null || !existingProfile.isUpdated()) {
                if (existingProfile != null) {
                    // Keeping the stored local id matters because markOccupantUpdated and note
                    // authors find profiles by localId.
                    item.setLocalId(existingProfile.getLocalId());
                }
                realm.insertOrUpdate(item);
            }
        }
        // Stored rows with no incoming counterpart are deleted here.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {

            ((OccupantProfileEntity) it.next()).deleteFromRealm();
        }

        // Second sweep: rows that came from the server but carry local edits are deleted when the
        // incoming list has no entry with their remote id.
        RealmResults<OccupantProfileEntity> unsyncedProfiles = realm
                .where(OccupantProfileEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE)
                .findAll();
        if (!unsyncedProfiles.isEmpty()) {
            HashMap map2 = getRemoteMap(occupantProfiles);
            for (OccupantProfileEntity tempProfile : unsyncedProfiles) {
                if (map2.get(tempProfile.getRemoteId()) == null) {
                    tempProfile.deleteFromRealm();
                }
            }
        }

        // Returns the first stored profile of any kind, or null when the table is empty; with
        // several rows the choice follows Realm's result order.
        RealmResults<OccupantProfileEntity> allProfiles = realm.where(OccupantProfileEntity.class).findAll();
        return allProfiles.isEmpty() ? null : allProfiles.get(0);
    }

    /**
     * Runs inside updateOccupantProfile's async transaction. Setting the updated flag keeps
     * syncOccupantProfiles from overwriting this row while the flag stays true; an unknown local
     * id changes nothing.
     */
    private static final void markOccupantUpdated(OccupantProfile occupantProfile, Realm realm) {
        OccupantProfileEntity profileEntity = (OccupantProfileEntity) realm.where(OccupantProfileEntity.class).equalTo("localId", occupantProfile.getLocalId()).findFirst();
        if (profileEntity != null) {
            profileEntity.setUpdated(true);
            profileEntity.setDetails(occupantProfile.getDetails());
        }
    }

    //endregion

    //region FETCHING SINGLE MODELS
    private static final void fetchOfferSingle(String id, MaybeEmitter emitter) {
        // Runs on the io scheduler through getOffer; the Realm is opened and closed on that same
        // thread, and the model is built before the close.
        Realm obtainedRealm = Realm.getDefaultInstance();
        Offer offer = INSTANCE.findOffer(id, obtainedRealm);
        if (offer == null) {
            // A missing offer is emitted as an Offer built from the all-default constructor, so
            // the Maybe succeeds with that placeholder instead of completing empty.
            offer = new Offer(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, false, null, null, null, null, 67108863, null);
        }
        emitter.onSuccess(offer);
        obtainedRealm.close();
    }

    /**
     * Looks the offer up by local id, not remote id, and returns null when there is none.
     */
    private Offer findOffer(String localId, Realm realm) {
        OfferEntity offerEntity = (OfferEntity) realm.where(OfferEntity.class).equalTo("localId", localId).findFirst();
        if (offerEntity != null) {
            return new Offer(offerEntity);
        }
        return null;
    }

    /**
     * Uses the same user-id rule as queryOccupantProfiles: the current building's user id, or ""
     * when there is none.
     */
    private static final void loadOccupantProfile(SingleEmitter emitter) {
        Realm obtainedRealm = Realm.getDefaultInstance();
        AuthorizedBuilding currentAuthorizedBuilding = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();

        String userId = "";
        if (currentAuthorizedBuilding != null) {
            String temp = currentAuthorizedBuilding.getUserId();
            if (temp != null) {
                userId = temp;
            }
        }

        OccupantProfileEntity occupantProfile = (OccupantProfileEntity) obtainedRealm
                .where(OccupantProfileEntity.class)
                .equalTo("remoteId", userId)
                .findFirst();
        if (occupantProfile == null) {
            // When no profile matches, a placeholder entity built with "invalid_id" is emitted
            // instead of an error.
            occupantProfile = new OccupantProfileEntity("invalid_id", null, false, false, false, 30, null);
        } else {
            // copyFromRealm detaches the entity so it can still be read after the Realm is closed
            // below; the managed object would no longer be usable once its Realm closes.
            occupantProfile = obtainedRealm.copyFromRealm(occupantProfile);
        }
        emitter.onSuccess(occupantProfile);
        obtainedRealm.close();
    }

    /**
     * Same open, emit, close pattern; a missing request becomes a ServiceRequest placeholder
     * carrying "invalid_id", which callers can test for.
     */
    private static final void fetchServiceRequest(String id, SingleEmitter emitter) {
        Realm obtainedRealm = Realm.getDefaultInstance();
        ServiceRequest request = INSTANCE.findServiceRequest(id, obtainedRealm);
        if (request == null) {
            request = new ServiceRequest(false, "invalid_id", null, null, null, null, null, null, null, null, null, null, null, null, 16381, null);
        }
        emitter.onSuccess(request);
        obtainedRealm.close();
    }

    /**
     * Looks the request up by local id; the conversion also resolves its form in the same Realm.
     */
    private ServiceRequest findServiceRequest(String localId, Realm realm) {
        ServiceRequestEntity serviceRequestEntity = (ServiceRequestEntity) realm.where(ServiceRequestEntity.class).equalTo("localId", localId).findFirst();
        if (serviceRequestEntity != null) {
            return convertServiceRequest(this, serviceRequestEntity, realm);
        }
        return null;
    }

    /**
     * With a null id the emitter is never called, so the Single never emits; otherwise
     * findServiceRequestForm returns a value every time.
     */
    private static final void fetchServiceRequestForm(String localId, SingleEmitter emitter) {
        if (localId != null) {
            Realm obtainedRealm = Realm.getDefaultInstance();
            emitter.onSuccess(INSTANCE.findServiceRequestForm(localId, obtainedRealm));
            obtainedRealm.close();
        }
    }

    private ServiceRequestForm findServiceRequestForm(String localId, Realm realm) {
        ServiceRequestFormEntity requestForm = (ServiceRequestFormEntity) realm.where(ServiceRequestFormEntity.class).equalTo("localId", localId).findFirst();
        if (requestForm != null) {
            return new ServiceRequestForm(requestForm);
        }
        // An unknown local id yields a placeholder form carrying "invalid_id" rather than null.
        return new ServiceRequestForm("invalid_id", null, null, null, null, null, null, null, null, null, null, null, null, null, 16382, null);
    }

    /**
     * A missing location is emitted as a BusinessLocation from the all-default constructor, so
     * getLocation's Maybe succeeds instead of completing empty.
     */
    private static final void fetchLocation(String localId, MaybeEmitter emitter) {
        Realm obtainedRealm = Realm.getDefaultInstance();
        BusinessLocation businessLocation = INSTANCE.findLocation(localId, obtainedRealm);
        if (businessLocation == null) {
            businessLocation = new BusinessLocation(null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, false, null, null, 262143, null);
        }
        emitter.onSuccess(businessLocation);
        obtainedRealm.close();
    }

    /**
     * Looks the location up by local id and returns null when there is none.
     */
    private BusinessLocation findLocation(String localId, Realm realm) {
        BusinessLocationEntity businessLocation = (BusinessLocationEntity) realm.where(BusinessLocationEntity.class).equalTo("localId", localId).findFirst();
        if (businessLocation != null) {
            return new BusinessLocation(businessLocation);
        }
        return null;
    }
    //endregion

    //region SAVE ENTITIES IN DB
    private static final void insertOccupantProfile(OccupantProfile occupantProfile, Realm realm) {
        // Converts the model into an entity and upserts it; called from saveOccupantProfile's
        // async transaction.
        realm.insertOrUpdate(new OccupantProfileEntity(occupantProfile));
    }

    /**
     * The note is stored only when its parent request is found by local id; for an unknown request
     * nothing is written.
     */
    private static final void insertServiceRequestNote(ServiceRequestNote serviceRequestNote, Realm realm) {
        ServiceRequestEntity serviceRequestEntity = (ServiceRequestEntity) realm.where(ServiceRequestEntity.class).equalTo("localId", serviceRequestNote.getServiceRequestLocalId()).findFirst();
        if (serviceRequestEntity != null) {
            ServiceRequestNoteEntity noteEntity = new ServiceRequestNoteEntity(serviceRequestNote);
            OccupantProfile author = serviceRequestNote.getOccupantProfile();
            // The author is linked to the stored profile row found by local id, so the note points
            // at the managed profile; a null author or unknown id leaves the link null.
            noteEntity.setOccupantProfile(author != null ? (OccupantProfileEntity) realm.where(OccupantProfileEntity.class).equalTo("localId", author.getLocalId()).findFirst() : null);
            // The note also records the parent's remote id, copied as it is now.
            noteEntity.setServiceRequestRemoteId(serviceRequestEntity.getRemoteId());
            // A request stored without a notes list gets an empty one first, so the add below has
            // a list to append to.
            if (serviceRequestEntity.getNotes() == null) {
                serviceRequestEntity.setNotes(new RealmList<>());
            }
            RealmList serviceRequestNoteList = serviceRequestEntity.getNotes();
            if (serviceRequestNoteList != null) {
                // copyToRealm stores the note, and the returned managed row is appended to the
                // request's notes.
                serviceRequestNoteList.add(realm.copyToRealm(noteEntity));
            }
        }
    }

    /**
     * Each locally saved request is given a new status entity whose remote id is "1", and statusId
     * is set to match it.
     */
    private static final void insertServiceRequest(ServiceRequest serviceRequest, Realm realm) {
        ServiceRequestEntity serviceRequestEntity = new ServiceRequestEntity(serviceRequest);
        ServiceRequestStatusEntity status = new ServiceRequestStatusEntity("1", null, false, false, null, 30, null);
        serviceRequestEntity.setStatus(status);
        serviceRequestEntity.setStatusId(status.getRemoteId());

        // The form's remote id comes from the stored form row found by local id; with no form, or
        // no stored row, it stays null.
        ServiceRequestForm form = serviceRequest.getForm();
        String str = null;
        if (form != null) {
            ServiceRequestFormEntity table = (ServiceRequestFormEntity) realm.where(ServiceRequestFormEntity.class).equalTo("localId", form.getLocalId()).findFirst();
            if (table != null) {
                str = table.getRemoteId();
            }
        }
        serviceRequestEntity.setFormRemoteId(str);

        AuthorizedBuilding currentAuthorizedBuilding = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();
        // The user id of the current authorized building is stamped on the request, or null when
        // there is none.
        serviceRequestEntity.setUserId(currentAuthorizedBuilding != null ? currentAuthorizedBuilding.getUserId() : null);

        // The entity's form data is replaced by a new empty list and refilled from the model, each
        // FormData wrapped in a FormDataEntity; a null model list leaves it empty.
        serviceRequestEntity.setFormData(new RealmList<>());
        List<FormData> forms = serviceRequest.getFormData();
        if (forms != null) {
            for (FormData form2 : forms) {
                RealmList<FormDataEntity> formEntries = serviceRequestEntity.getFormData();
                if (formEntries != null) {
                    formEntries.add(new FormDataEntity(form2));
                }
            }
        }
        realm.insertOrUpdate(serviceRequestEntity);
    }

    /**
     * Because findServiceRequestForm returns a placeholder for an unknown id, the form is null
     * only when the request has no form local id.
     */
    private final ServiceRequest toServiceRequestModel(ServiceRequestEntity serviceRequestEntity, Realm realm) {
        ServiceRequest serviceRequestModel = new ServiceRequest(serviceRequestEntity);

        String table2 = serviceRequestEntity.getFormLocalId();

        serviceRequestModel.setForm(table2 != null ? findServiceRequestForm(table2, realm) : null);
        return serviceRequestModel;
    }
    //endregion

    //region SYNC ENTITIES FROM API
    public final RealmResults<PreferredVendorEntity> syncPreferredVendors(List<? extends PreferredVendorEntity> newPreferredVendors, Realm realm) {
        // Must run inside a write transaction; every stored vendor's children are deleted before
        // the vendors, since once a parent row is gone its children can no longer be reached
        // through it.
        RealmResults<PreferredVendorEntity> allPreferredVendors = realm.where(PreferredVendorEntity.class).findAll();
        Iterator it = allPreferredVendors.iterator();
        while (it.hasNext()) {

            ((PreferredVendorEntity) it.next()).deleteChildren();
        }
        allPreferredVendors.deleteAllFromRealm();
        // Every vendor was deleted just above, so this finds nothing: the map starts empty and
        // each distinct incoming vendor is inserted with the local id it arrived with.
        RealmResults<PreferredVendorEntity> nonCreatedVendors = realm
            .where(PreferredVendorEntity.class)
            .equalTo("isCreated", Boolean.FALSE)
            .findAll();

        HashMap map = getRemoteMap(nonCreatedVendors);
        // Keep one entity per remote identifier
        HashSet<Object> identifiers = new HashSet<>();
        ArrayList<PreferredVendorEntity> distinctVendors = new ArrayList<>();
        // Repeats of a remote identifier after the first are dropped, as in the occupant sync.
        for (PreferredVendorEntity vendor : newPreferredVendors) {
            if (identifiers.add(vendor.getRemoteEntityIdentifier())) {
                distinctVendors.add(vendor);
            }
        }
        for (PreferredVendorEntity item : distinctVendors) {
            PreferredVendorEntity existingVendor = (PreferredVendorEntity) map.remove(item.getRemoteEntityIdentifier());
            if (existingVendor == null || !existingVendor.isUpdated()) {
                if (existingVendor != null) {
                    item.setLocalId(existingVendor.getLocalId());
                }
                realm.insertOrUpdate(item);
            }
        }
        Iterator it2 = map.values().iterator();
        while (it2.hasNext()) {

            ((PreferredVendorEntity) it2.next()).deleteFromRealm();
        }
        // For the same reason this sweep finds no rows, and the method ends by returning the
        // vendors just inserted.
        RealmResults<PreferredVendorEntity> unsyncedVendors = realm
            .where(PreferredVendorEntity.class)
            .equalTo("isCreated", Boolean.FALSE)
            .equalTo("isUpdated", Boolean.TRUE)
            .findAll();
        if (!unsyncedVendors.isEmpty()) {
            HashMap map2 = getRemoteMap(newPreferredVendors);
            for (PreferredVendorEntity tempVendor : unsyncedVendors) {
                if (map2.get(tempVendor.getRemoteId()) == null) {
                    tempVendor.deleteFromRealm();
                }
            }
        }
        RealmResults<PreferredVendorEntity> allVendors = realm.where(PreferredVendorEntity.class).findAll();
        return allVendors;
    }

    /**
     * The local businesses in the vendors' form (syncPreferredVendors): every stored business goes, with its
     * children, and the incoming ones are stored, one per remote id.
     */
    public final RealmResults<LocalBusinessEntity> syncLocalBusinesses(List<? extends LocalBusinessEntity> newBusinesses, Realm realm) {
        // Children are removed before their parents, since a deleted parent row no longer leads to
        // its children.
        RealmResults<LocalBusinessEntity> allBusinesses = realm.where(LocalBusinessEntity.class).findAll();
        for (LocalBusinessEntity business : allBusinesses) {
            business.deleteChildren();
        }
        allBusinesses.deleteAllFromRealm();
        // Only the first entity per identifier is stored; incoming A, B, A stores A once. With the
        // table emptied, no local ids carry over.
        HashSet<Object> identifiers = new HashSet<>();
        for (LocalBusinessEntity business : newBusinesses) {
            if (identifiers.add(business.getRemoteEntityIdentifier())) {
                realm.insertOrUpdate(business);
            }
        }
        return realm.where(LocalBusinessEntity.class).findAll();
    }

    /**
     * Same reconcile as syncOccupantProfiles, applied to forms from the server, plus removal of
     * each replaced form's child rows.
     */
    public final RealmResults<ServiceRequestFormEntity> syncServiceRequestForms(List<? extends ServiceRequestFormEntity> newServiceRequestForms, Realm realm) {
        RealmResults<ServiceRequestFormEntity> nonCreatedForms = realm
            .where(ServiceRequestFormEntity.class)
            .equalTo("isCreated", Boolean.FALSE)
            .findAll();

        HashMap map = getRemoteMap(nonCreatedForms);
        // Keep one entity per remote identifier
        HashSet<Object> identifiers = new HashSet<>();
        ArrayList<ServiceRequestFormEntity> distinctForms = new ArrayList<>();
        for (ServiceRequestFormEntity form : newServiceRequestForms) {
            if (identifiers.add(form.getRemoteEntityIdentifier())) {
                distinctForms.add(form);
            }
        }
        for (ServiceRequestFormEntity item : distinctForms) {
            ServiceRequestFormEntity existingForm = (ServiceRequestFormEntity) map.remove(item.getRemoteEntityIdentifier());
            if (existingForm == null || !existingForm.isUpdated()) {
                if (existingForm != null) {
                    item.setLocalId(existingForm.getLocalId());
                }
                if (existingForm != null) {
                    // The old form's child rows are deleted before the incoming form is written,
                    // so nested rows of the old version do not stay behind unlinked.
                    existingForm.deleteChildren();
                }
                realm.insertOrUpdate(item);
            }
        }
        Iterator it = map.values().iterator();
        while (it.hasNext()) {

            // Forms with no incoming counterpart are deleted together with their children.
            ServiceRequestFormEntity existingForm2 = (ServiceRequestFormEntity) it.next();
            if (existingForm2 != null) {
                existingForm2.deleteChildren();
            }
            existingForm2.deleteFromRealm();
        }
        RealmResults<ServiceRequestFormEntity> unsyncedForms = realm
            .where(ServiceRequestFormEntity.class)
            .equalTo("isCreated", Boolean.FALSE)
            .equalTo("isUpdated", Boolean.TRUE)
            .findAll();

        // Server forms carrying local edits are dropped, with their children, when the incoming
        // list lacks their remote id.
        if (!unsyncedForms.isEmpty()) {
            HashMap map2 = getRemoteMap(newServiceRequestForms);
            for (ServiceRequestFormEntity tempForm : unsyncedForms) {
                if (map2.get(tempForm.getRemoteId()) == null) {
                    if (tempForm != null) {
                        tempForm.deleteChildren();
                    }
                    tempForm.deleteFromRealm();
                }
            }
        }
        RealmResults<ServiceRequestFormEntity> allForms = realm
                .where(ServiceRequestFormEntity.class).findAll();
        return allForms;
    }

    /**
     * Reconciles offers from the server inside a write transaction and stores, for each written
     * offer, its distance from currentPosition.
     */
    public final RealmResults<OfferEntity> syncOffers(LatLng currentPosition, List<? extends OfferEntity> newOffers, Realm realm) {
        RealmResults<OfferEntity> offers = realm
                .where(OfferEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .findAll();

        HashMap map = getRemoteMap(offers);
        // Keep one entity per remote identifier
        HashSet<Object> identifiers = new HashSet<>();
        ArrayList<OfferEntity> distinctOffers = new ArrayList<>();
        for (OfferEntity offer : newOffers) {
            if (identifiers.add(offer.getRemoteEntityIdentifier())) {
                distinctOffers.add(offer);
            }
        }
        for (OfferEntity item : distinctOffers) {
            OfferEntity existingOffer = (OfferEntity) map.remove(item.getRemoteEntityIdentifier());
            if (existingOffer == null || !existingOffer.isUpdated()) {
                if (existingOffer != null) {
                    item.setLocalId(existingOffer.getLocalId());
                }
                if (existingOffer != null) {
                    // For a matched offer the old provider row, the location's children and the
                    // location row itself are deleted before the incoming offer, which carries its
                    // own, is written.
                    RealmObject provider = existingOffer.getProvider();
                    if (provider != null) {
                        provider.deleteFromRealm();
                    }
                }
                if (existingOffer != null) {
                    BusinessLocationEntity location = existingOffer.getLocation();
                    if (location != null) {
                        location.deleteChildren();
                    }
                }
                if (existingOffer != null) {
                    RealmObject category = existingOffer.getLocation();
                    if (category != null) {
                        category.deleteFromRealm();
                    }
                }
                // Location.distanceBetween puts the distance in metres into results[0], which
                // lh9.A0 converts. With no current position the distance is null; with a position
                // but no location or coordinates it is 0.0.
                if (item != null) {
                    Float distance = null;
                    if (currentPosition != null) {
                        float convertedDistance = 0.0f;
                        BusinessLocationEntity location2 = item.getLocation();
                        if (location2 != null) {
                            LatLng latLng = location2.getLatLng();
                            if (latLng != null) {
                                float[] results = new float[1];

                                Location.distanceBetween(currentPosition.latitude, currentPosition.longitude, latLng.latitude, latLng.longitude, results);

                                convertedDistance = lh9.A0(results[0]);
                            }
                        }
                        distance = Float.valueOf(convertedDistance);
                    }
                    item.setDistance(distance);
                }
                realm.insertOrUpdate(item);
            }
        }
        // Offers with no incoming counterpart lose their provider, location children and location
        // before the offer row itself.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {

            OfferEntity existingOffer2 = (OfferEntity) it.next();
            if (existingOffer2 != null) {
                RealmObject deleteFromRealm = existingOffer2.getProvider();
                if (deleteFromRealm != null) {
                    deleteFromRealm.deleteFromRealm();
                }
            }
            if (existingOffer2 != null) {
                BusinessLocationEntity deleteFromRealm = existingOffer2.getLocation();
                if (deleteFromRealm != null) {
                    deleteFromRealm.deleteChildren();
                }
            }
            if (existingOffer2 != null) {
                RealmObject deleteFromRealm = existingOffer2.getLocation();
                if (deleteFromRealm != null) {
                    deleteFromRealm.deleteFromRealm();
                }
            }
            existingOffer2.deleteFromRealm();
        }
        // Server offers with local edits that the incoming list no longer holds get the same
        // cleanup.
        RealmResults<OfferEntity> unsyncedOffers = realm
                .where(OfferEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE)
                .findAll();

        if (!unsyncedOffers.isEmpty()) {
            HashMap map2 = getRemoteMap(newOffers);
            for (OfferEntity tempOffer : unsyncedOffers) {
                if (map2.get(tempOffer.getRemoteId()) == null) {
                    if (tempOffer != null) {
                        RealmObject deleteFromRealm = tempOffer.getProvider();
                        if (deleteFromRealm != null) {
                            deleteFromRealm.deleteFromRealm();
                        }
                    }
                    if (tempOffer != null) {
                        BusinessLocationEntity deleteFromRealm = tempOffer.getLocation();
                        if (deleteFromRealm != null) {
                            deleteFromRealm.deleteChildren();
                        }
                    }
                    if (tempOffer != null) {
                        RealmObject deleteFromRealm = tempOffer.getLocation();
                        if (deleteFromRealm != null) {
                            deleteFromRealm.deleteFromRealm();
                        }
                    }
                    tempOffer.deleteFromRealm();
                }
            }
        }
        RealmResults<OfferEntity> remoteOffers = realm
                .where(OfferEntity.class).findAll();
        return remoteOffers;
    }

    /**
     * syncedForms is indexed by form remote id and supplies the form local ids copied onto
     * requests, so the forms must already be stored with their local ids when this runs.
     */
    public final RealmResults<ServiceRequestEntity> syncServiceRequests(List<? extends ServiceRequestFormEntity> syncedForms, List<? extends ServiceRequestEntity> newServiceRequests, Realm realm) {
        HashMap map = getRemoteMap(syncedForms);
        RealmResults<ServiceRequestEntity> nonCreatedRequests = realm.where(ServiceRequestEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();

        HashMap map2 = getRemoteMap(nonCreatedRequests);
        // Keep one entity per remote identifier
        HashSet<Object> identifiers = new HashSet<>();
        ArrayList<ServiceRequestEntity> distinctRequests = new ArrayList<>();
        for (ServiceRequestEntity request : newServiceRequests) {
            if (identifiers.add(request.getRemoteEntityIdentifier())) {
                distinctRequests.add(request);
            }
        }
        for (ServiceRequestEntity item : distinctRequests) {
            ServiceRequestEntity existingServiceRequest = (ServiceRequestEntity) map2.remove(item.getRemoteEntityIdentifier());
            if (existingServiceRequest == null || !existingServiceRequest.isUpdated()) {
                if (existingServiceRequest != null) {
                    // The local id is settled first, so the notes below are stamped with the id
                    // the row keeps.
                    item.setLocalId(existingServiceRequest.getLocalId());
                }
                if (item != null) {
                    ServiceRequestFormEntity tempForm = (ServiceRequestFormEntity) map.get(item.getFormRemoteId());
                    // formLocalId becomes null when the request's form is not among syncedForms.
                    item.setFormLocalId(tempForm != null ? tempForm.getLocalId() : null);
                }
                if (item != null) {
                    RealmList notes = item.getNotes();
                    if (notes != null) {
                        Iterator it = notes.iterator();
                        while (it.hasNext()) {

                            ServiceRequestNoteEntity existingNote = (ServiceRequestNoteEntity) it.next();
                            // Each incoming note is pointed at its request's local id.
                            existingNote.setServiceRequestLocalId(item.getLocalId());
                        }
                    }
                }
                // Carry over notes that were created locally and not sent yet
                if (existingServiceRequest != null) {
                    // Notes flagged isCreated exist only locally; they are copied out with
                    // copyFromRealm here, before deleteChildren below removes the stored notes, so
                    // they reach the new row.
                    RealmList<ServiceRequestNoteEntity> remoteNotes = existingServiceRequest.getNotes();
                    if (remoteNotes != null) {
                        List<ServiceRequestNoteEntity> unsentNotes = new ArrayList<>();
                        for (ServiceRequestNoteEntity note : remoteNotes) {
                            if (note.isCreated()) {
                                unsentNotes.add(note);
                            }
                        }
                        Iterator it2 = unsentNotes.iterator();
                        while (it2.hasNext()) {

                            ServiceRequestNoteEntity unsentNote = (ServiceRequestNoteEntity) it2.next();
                            if (item != null) {
                                if (item.getNotes() == null) {
                                    item.setNotes(new RealmList<>());
                                }
                            }
                            if (item != null) {
                                RealmList itemNotes = item.getNotes();
                                if (itemNotes != null) {
                                    itemNotes.add(realm.copyFromRealm(unsentNote));
                                }
                            }
                        }
                    }
                }
                if (existingServiceRequest != null) {
                    // The old request's children are deleted only after the unsent notes were
                    // copied out; reversing the order would lose them.
                    existingServiceRequest.deleteChildren();
                }
                realm.insertOrUpdate(item);
            }
        }
        Iterator it3 = map2.values().iterator();
        while (it3.hasNext()) {

            // Requests with no incoming counterpart are deleted together with their children.
            ServiceRequestEntity existingServiceRequest2 = (ServiceRequestEntity) it3.next();
            if (existingServiceRequest2 != null) {
                existingServiceRequest2.deleteChildren();
            }
            existingServiceRequest2.deleteFromRealm();
        }
        RealmResults<ServiceRequestEntity> unsyncedRequests = realm
                .where(ServiceRequestEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE)
                .findAll();
        // Requests with local edits whose remote id is missing from the incoming list are deleted,
        // children first.
        if (!unsyncedRequests.isEmpty()) {
            HashMap map3 = getRemoteMap(newServiceRequests);
            for (ServiceRequestEntity tempServiceRequested : unsyncedRequests) {
                if (map3.get(tempServiceRequested.getRemoteId()) == null) {
                    if (tempServiceRequested != null) {
                        tempServiceRequested.deleteChildren();
                    }
                    tempServiceRequested.deleteFromRealm();
                }
            }
        }
        RealmResults<ServiceRequestEntity> allRequests = realm
                .where(ServiceRequestEntity.class).findAll();
        return allRequests;
    }
    //endregion

    //region FETCH VALUES FOR SYNC
    public final Single<OccupantProfileEntity> fetchOccupantProfile() {
        // Asks the API for the current user's profile, using "" when there is no authorized
        // building or user id, and the API's default for the remaining argument.
        ServicesApi service = ApiManager.INSTANCE.getServicesApi();
        AuthorizedBuilding currentAuthorizedBuilding = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();

        String userId = "";
        if (currentAuthorizedBuilding != null) {
            String temp = currentAuthorizedBuilding.getUserId();
            if (temp != null) {
                userId = temp;
            }
        }

        return ServicesApi.DefaultImpls.getOccupantProfile$default(service, userId, null, 2, null);
    }

    public final Single<List<OfferEntity>> fetchOffers() {
        ServicesApi service = ApiManager.INSTANCE.getServicesApi();
        QueryOptions queryOption = new QueryOptions();
        // OData $expand makes the response embed each offer's category and its provider, along
        // with the provider's category, state and properties with their property, so syncOffers
        // receives whole graphs.
        queryOption.setExpand("Category,Provider($expand=Category,State,Properties($expand=Property))");
        // The shared OData transformer turns the response into a list of the given entity class.
        Single offers = service.getOffers(queryOption.build()).compose(getODataTransformer(Reflection.getOrCreateKotlinClass(OfferEntity.class)));
        return offers;
    }

    public final Single<OccupantProfileEntity> getOccupantProfileOnce() {
        // Reads the profile on the io scheduler and emits a detached copy or an "invalid_id"
        // placeholder entity.
        Single single = Single.create(emitter -> loadOccupantProfile(emitter))
                .subscribeOn(Schedulers.io());
        return single;
    }

    public final Single<List<LocalBusinessEntity>> fetchLocalBusinesses() {
        QueryOptions queryOption = new QueryOptions();
        // Businesses are fetched with their Location expanded.
        queryOption.setExpand("Location");
        return ApiManager.INSTANCE.getServicesApi().getLocalBusinesses(queryOption.build())
                .compose(getODataTransformer(Reflection.getOrCreateKotlinClass(LocalBusinessEntity.class)));
    }

    public final Single<List<PreferredVendorEntity>> fetchPreferredVendors() {
        ServicesApi service = ApiManager.INSTANCE.getServicesApi();
        QueryOptions queryOption = new QueryOptions();
        // Same provider expansion as fetchOffers, without the offer category.
        queryOption.setExpand("Provider($expand=Category,State,Properties($expand=Property))");
        Single vendors = service.getPreferredVendors(queryOption.build()).compose(getODataTransformer(Reflection.getOrCreateKotlinClass(PreferredVendorEntity.class)));
        return vendors;
    }

    public final Single<List<ServiceRequestFormEntity>> fetchServiceRequestFormList() {
        ServicesApi service = ApiManager.INSTANCE.getServicesApi();
        QueryOptions queryOption = new QueryOptions();
        // Expands form properties, prompts with their type, products and the provider graph, so
        // syncServiceRequestForms gets each form whole.
        queryOption.setExpand("Properties($expand=Property),Prompts($expand=Type),Products,Provider($expand=Category,State,Properties($expand=Property))");
        Single forms = service.getServiceRequestForms(queryOption.build()).compose(getODataTransformer(Reflection.getOrCreateKotlinClass(ServiceRequestFormEntity.class)));
        return forms;
    }

    public final Single<List<ServiceRequestEntity>> fetchServiceRequestsList() {
        ServicesApi service = ApiManager.INSTANCE.getServicesApi();
        QueryOptions queryOption = new QueryOptions();
        // Expands status, form data with its prompt, and notes, the children syncServiceRequests
        // works on.
        queryOption.setExpand("Status,FormData($expand=Prompt),Notes");
        Single requests = service.getServiceRequests(queryOption.build()).compose(getODataTransformer(Reflection.getOrCreateKotlinClass(ServiceRequestEntity.class)));
        return requests;
    }
    //endregion

    public final Single<List<RemoteChange<OccupantProfileEntity>>> getPendingOccupantChanges() {
        // changeRemoteEntity is given three callback objects for occupant profiles and returns the
        // pending changes as RemoteChange items.
        return changeRemoteEntity(ServicesAndOffersStore$getPendingOccupantChanges$1.INSTANCE, ServicesAndOffersStore$getPendingOccupantChanges$2.INSTANCE, ServicesAndOffersStore$getPendingOccupantChanges$3.INSTANCE);
    }

    /**
     * Same three-callback form for service requests.
     */
    public final Single<List<RemoteChange<ServiceRequestEntity>>> getServiceRequestChanges() {
        return changeRemoteEntity(ServicesAndOffersStore$getServiceRequestChanges$1.INSTANCE, ServicesAndOffersStore$getServiceRequestChanges$2.INSTANCE, ServicesAndOffersStore$getServiceRequestChanges$3.INSTANCE);
    }

    /**
     * Same three-callback form for notes, with no ordering against other changes;
     * getServiceRequestNoteChangesMapped adds that ordering.
     */
    public final Single<List<RemoteChange<ServiceRequestNoteEntity>>> getServiceRequestNoteChanges() {
        return changeRemoteEntity(ServicesAndOffersStore$getServiceRequestNoteChanges$1.INSTANCE, ServicesAndOffersStore$getServiceRequestNoteChanges$2.INSTANCE, ServicesAndOffersStore$getServiceRequestNoteChanges$3.INSTANCE);
    }

    // Note changes are sent only after the occupant profile changes went through
    public final Single<List<RemoteChange<ServiceRequestNoteEntity>>> getServiceRequestNoteChangesMapped() {
        Single occupantChanges = getOccupantChanges();
        Function1 firstStep = ServicesAndOffersStore$getServiceRequestNoteChangesMapped$1.INSTANCE;
        // The occupant changes feed four chained steps: two flatMaps, a map to Boolean, and a
        // third flatMap.
        Single firstResult = occupantChanges.flatMap(o -> (SingleSource) firstStep.invoke(o));
        Function1 secondStep = ServicesAndOffersStore$getServiceRequestNoteChangesMapped$2.INSTANCE;
        Single secondResult = firstResult.flatMap(o -> (SingleSource) secondStep.invoke(o));
        Function1 filter = ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3.INSTANCE;
        Single filteredResult = secondResult.map(o -> (Boolean) filter.invoke(o));
        Function1 thirdStep = ServicesAndOffersStore$getServiceRequestNoteChangesMapped$4.INSTANCE;
        // onErrorReturnItem replaces any error from the steps above with Unit, so the note changes
        // are still loaded when the occupant steps fail.
        Single noteChanges = filteredResult.flatMap(o -> (SingleSource) thirdStep.invoke(o))
            .onErrorReturnItem(Unit.INSTANCE)
            .flatMap(o -> toServiceRequestNoteChanges(o));
        return noteChanges;
    }

    /**
     * Ignores its argument and starts the note-change lookup.
     */
    private static final SingleSource toServiceRequestNoteChanges(Object it) {
        return INSTANCE.getServiceRequestNoteChanges();
    }

    public final Single<List<RemoteChange<OccupantProfileEntity>>> getOccupantChanges() {
        // Same three-callback form as getPendingOccupantChanges, with its own callback objects.
        return changeRemoteEntity(ServicesAndOffersStore$getOccupantChanges$1.INSTANCE, ServicesAndOffersStore$getOccupantChanges$2.INSTANCE, ServicesAndOffersStore$getOccupantChanges$3.INSTANCE);
    }

    public final void saveServiceRequest(ServiceRequest serviceRequest) {
        Realm realm = Realm.getDefaultInstance();
        // The Realm opened here is closed in the success callback, after the write has committed
        // and the sync work is queued.
        realm.executeTransactionAsync(transactionRealm -> insertServiceRequest(serviceRequest, transactionRealm), () -> enqueueServiceRequestSync(realm));
    }

    private static final void enqueueServiceRequestSync(Realm realm) {
        OneTimeWorkRequest sync = CreateServiceRequestWorker.Companion.createWorkRequest();
        // The unique name "synchronization" with APPEND queues this work behind any queued or
        // running work of that name, so sync jobs run one after another.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, sync);
        realm.close();
    }

    public final void saveServiceRequestNote(ServiceRequestNote serviceRequestNote) {
        Realm realm = Realm.getDefaultInstance();
        // Note saves reuse the service request worker and the same unique queue.
        realm.executeTransactionAsync(transactionRealm -> insertServiceRequestNote(serviceRequestNote, transactionRealm), () -> enqueueServiceRequestNoteSync(realm));
    }

    private static final void enqueueServiceRequestNoteSync(Realm realm) {
        OneTimeWorkRequest sync = CreateServiceRequestWorker.Companion.createWorkRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, sync);
        realm.close();
    }

    public final Maybe<Offer> getOffer(String id) {
        // Reads on the io scheduler; a missing offer yields a default placeholder rather than an
        // empty Maybe.
        Maybe q = Maybe.create(emitter -> fetchOfferSingle(id, emitter))
                .subscribeOn(Schedulers.io());
        return q;
    }

    public final Maybe<BusinessLocation> getLocation(String localId) {
        // Reads on the io scheduler; a missing location yields a default placeholder.
        Maybe q = Maybe.create(emitter -> fetchLocation(localId, emitter))
                .subscribeOn(Schedulers.io());
        return q;
    }

    public final Single<ServiceRequest> getServiceRequest(String id) {
        // Reads on the io scheduler, with the form resolved; a missing request yields the
        // "invalid_id" placeholder.
        Single single = Single.create(emitter -> fetchServiceRequest(id, emitter))
                .subscribeOn(Schedulers.io());
        return single;
    }

    public final Single<ServiceRequestForm> getServiceRequestForm(String localId) {
        // A null localId makes this Single never emit.
        Single single = Single.create(emitter -> fetchServiceRequestForm(localId, emitter))
                .subscribeOn(Schedulers.io());
        return single;
    }

    public final void updateOccupantProfile(OccupantProfile occupantProfile) {
        // A null profile is ignored; unlike the save methods, no sync work is queued here, and the
        // success callback only closes the Realm.
        if (occupantProfile != null) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(transactionRealm -> markOccupantUpdated(occupantProfile, transactionRealm), () -> closeRealmSubscription(realm));
        }
    }

    public final void setServicesSyncFailed(boolean failed)
    {
        // Records the failure flag under the SERVICES module type through the base class.
        storeSyncFailedStatus(failed, ModuleModel.ModuleType.SERVICES);
    }

    public final void saveOccupantProfile(OccupantProfile occupantProfile) {
        Realm realm = Realm.getDefaultInstance();
        // After the insert commits, the occupant profile worker is queued on the shared
        // "synchronization" queue and the Realm is closed.
        realm.executeTransactionAsync(transactionRealm -> insertOccupantProfile(occupantProfile, transactionRealm), () -> enqueueOccupantSync(realm));
    }

    private static final void enqueueOccupantSync(Realm realm) {
        OneTimeWorkRequest sync = CreateOccupantProfileWorker.Companion.createWorkRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, sync);
        realm.close();
    }

    private static final void closeRealmSubscription(Realm realm) {
        realm.close();
    }

    public final void setLocalBusinessesSyncFailed(boolean failed)
    {
        // Records the failure flag under the LOCAL_BUSINESSES module type.
        storeSyncFailedStatus(failed, ModuleModel.ModuleType.LOCAL_BUSINESSES);
    }

    public final void setLocalOffersSyncFailed(boolean failed)
    {
        // Records the failure flag under the LOCAL_OFFERS module type.
        storeSyncFailedStatus(failed, ModuleModel.ModuleType.LOCAL_OFFERS);
    }
}

/*
 * Syncs the services area in the background, only when the building has the services module. sync
 * fetches in three stages that fill one shared Fetched holder: forms, requests and profile
 * together, then offers and vendors, then local businesses if that module is on. save then writes
 * everything in one Realm transaction and clears the failure flags. An error in any stage, or in
 * save, sets the services flag and returns an empty Fetched, which reports unsuccessful.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.android.gms.maps.model.LatLng;
import com.welravia.mainapp.buildings.model.Building;
import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import retrofit2.HttpException;

import java.util.Collections;
import java.util.List;

import unnamed.LocalBusinessEntity;
import unnamed.ModuleModel;
import unnamed.OccupantProfileEntity;
import unnamed.OfferEntity;
import unnamed.PreferredVendorEntity;
import unnamed.ServiceRequestEntity;
import unnamed.ServiceRequestFormEntity;
import unnamed.SyncResult;

/**
 * Fetches the services area (forms, requests, the occupant's profile, offers, preferred vendors and,
 * when the building has their module, local businesses) and merges it into Realm in one transaction. Forms are merged before requests, which
 * link to them; offers get their distance from the building.
 */
public final class SyncServiceRequestsWorker extends BaseSyncResultWorker {

    public static final Companion companion = new Companion();
    private static final String TAG = SyncServiceRequestsWorker.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public String getTag() {
            return TAG;
        }
    }

    /** What was fetched; null lists when a fetch failed (a null profile: the server has none). */
    static final class Fetched implements SyncResult {
        List<ServiceRequestFormEntity> forms;
        List<ServiceRequestEntity> requests;
        OccupantProfileEntity profile;
        List<OfferEntity> offers;
        List<PreferredVendorEntity> vendors;
        List<LocalBusinessEntity> businesses;

        @Override
        public boolean isSuccessful() {
            // The error path returns a fresh Fetched with nothing set, so forms is null there; a
            // pass that reached save has its forms set.
            return forms != null;
        }
    }

    public SyncServiceRequestsWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isAvailable() {
        Building building = BuildingRepository.INSTANCE.getBuilding();
        // No building loaded counts as unavailable.
        return building != null && building.isModuleAvailable(ModuleModel.ModuleType.SERVICES);
    }

    @Override
    public Single<SyncResult> sync() {
        ServicesAndOffersStore store = ServicesAndOffersStore.INSTANCE;
        // Every stage fills this one holder and hands it on, so each stage returns the same
        // object.
        Fetched fetched = new Fetched();
        return Single.zip(store.fetchServiceRequestFormList(), store.fetchServiceRequestsList(), fetchOccupantProfile(store),
                        (forms, requests, profile) -> {
                            fetched.forms = forms;
                            fetched.requests = requests;
                            // The profile arrives as a list of zero or one; an empty list means
                            // the server answered 404.
                            fetched.profile = profile.isEmpty() ? null : profile.get(0);
                            return fetched;
                        })
                .flatMap(result -> Single.zip(store.fetchOffers(), store.fetchPreferredVendors(), (offers, vendors) -> {
                    fetched.offers = offers;
                    fetched.vendors = vendors;
                    return fetched;
                }))
                .flatMap(result -> fetchLocalBusinesses(store, result))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    save(result);
                    return (SyncResult) result;
                })
                .doOnError(error -> store.setServicesSyncFailed(true))
                .onErrorReturnItem(new Fetched());
    }

    /** The occupant's profile, or none when the server has none for the user ("not found"): the rest of the sync stands. */
    private static Single<List<OccupantProfileEntity>> fetchOccupantProfile(ServicesAndOffersStore store) {
        return store.fetchOccupantProfile()
                .map(Collections::singletonList)
                .onErrorResumeNext(error -> error instanceof HttpException && ((HttpException) error).code() == 404
                        ? Single.just(Collections.emptyList()) : Single.error(error));
    }

    /** The local businesses, when the building has their module (else none are fetched); a failed fetch marks their module's sync failed. */
    private static Single<Fetched> fetchLocalBusinesses(ServicesAndOffersStore store, Fetched fetched) {
        Building building = BuildingRepository.INSTANCE.getBuilding();
        if (building == null || !building.isModuleAvailable(ModuleModel.ModuleType.LOCAL_BUSINESSES)) {
            return Single.just(fetched);
        }
        return store.fetchLocalBusinesses()
                .doOnError(error -> store.setLocalBusinessesSyncFailed(true))
                .map(businesses -> {
                    fetched.businesses = businesses;
                    return fetched;
                })
                .onErrorReturnItem(fetched);
    }

    private static void save(Fetched fetched) {
        ServicesAndOffersStore store = ServicesAndOffersStore.INSTANCE;
        Building building = BuildingRepository.INSTANCE.getBuilding();
        // Without a building or either coordinate the position is null, and syncOffers receives
        // null.
        LatLng position = building != null && building.getLatitude() != null && building.getLongitude() != null
                ? new LatLng(building.getLatitude(), building.getLongitude()) : null;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transactionRealm -> {
                // Forms are stored first because syncServiceRequests links the requests to the
                // stored forms returned here.
                List<ServiceRequestFormEntity> forms = store.syncServiceRequestForms(fetched.forms, transactionRealm);
                store.syncServiceRequests(forms, fetched.requests, transactionRealm);
                // A null profile (a 404) leaves the stored profile untouched by this transaction.
                if (fetched.profile != null) {
                    store.syncOccupantProfiles(fetched.profile, transactionRealm);
                }
                store.syncOffers(position, fetched.offers, transactionRealm);
                store.syncPreferredVendors(fetched.vendors, transactionRealm);
                if (fetched.businesses != null) {
                    store.syncLocalBusinesses(fetched.businesses, transactionRealm);
                }
            });
        }
        // Cleared only when this pass fetched businesses; when they were skipped or failed, the
        // flag keeps its value.
        if (fetched.businesses != null) {
            store.setLocalBusinessesSyncFailed(false);
        }
        store.setServicesSyncFailed(false);
        // Offers were synced in the transaction above, so their flag is cleared together with the
        // services flag.
        store.setLocalOffersSyncFailed(false);
    }
}

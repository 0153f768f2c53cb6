/*
 * Tests ServicesAndOffersStore and its sync worker directly, without the app's start. Before each
 * test, setup starts Koin with the services test module and serves building-server.json with auth
 * off, pointing the NetworkClient session at it. It also installs a synchronous WorkManager, sets
 * a current building and empties the request, note and profile tables. Reads take the first
 * emission of the store's Flowables within five seconds, and asynchronous writes are awaited by
 * polling while idling the main looper. Uploads run by marking the enqueued work of the
 * "synchronization" chain as meeting its constraints.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonParser;
import com.welravia.mainapp.buildings.model.AuthorizedBuilding;
import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.core.model.workers.SyncServiceRequestsWorker;
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore;
import com.welravia.server.BuildingServer;

import io.reactivex.Flowable;
import io.realm.Realm;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesAndOffersTest {

    /**
     * A single shared object across tests, so stored rows are cleared only by the Realm deletions
     * in setup.
     */
    private static final ServicesAndOffersStore STORE = ServicesAndOffersStore.INSTANCE;
    private Application app;
    private BuildingServer server;

    @Before
    public void startKoin() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Koin starts before the store is used, so its repository can resolve what the services
        // test module provides.
        GlobalContext.INSTANCE.startKoin(koin -> {
            KoinExtKt.androidContext(koin, app);
            koin.modules(ServicesTestModuleKt.getServicesTestModule());
            return Unit.INSTANCE;
        });
        // A missing resource makes getResourceAsStream return null, and the reader then fails
        // before any test runs.
        var seed = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/building-server.json"))).getAsJsonObject();
        // With auth off, the store's requests reach the server without a sign-in.
        seed.addProperty("requireAuth", false);
        server = new BuildingServer(seed);
        NetworkClient.Companion.getInstance().setSession(new NetworkClient.Session(server.baseUrl()));
        // SynchronousExecutor runs each piece of work on the thread that triggers it, so the work
        // has finished when the trigger returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Setting the building inside the trampoline wrapper delivers it at once to
        // BuildingRepository's subscriptions.
        ServicesAndOffersFromStartTest.Companion.startWithBuildingObservers(() -> {
            BuildingRepository.INSTANCE.setCurrentAuthorizedBuilding(new AuthorizedBuilding("b-1", "pl-12", "res-1203", "Pier Lofts", "1203", true));
            return null;
        });
        // The deletes run in one transaction, and try-with-resources closes the Realm instance
        // afterwards.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(ServiceRequestEntity.class);
                r.delete(ServiceRequestNoteEntity.class);
                r.delete(OccupantProfileEntity.class);
            });
        }
    }

    @After
    public void stopKoin() {
        server.close();
        GlobalContext.INSTANCE.stopKoin();
    }

    private static <T> T first(Flowable<T> live) {
        // blockingFirst takes the first emission only; a Flowable that emits nothing within 5
        // seconds fails with a TimeoutException instead of blocking forever.
        return live.timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling plus a 25 ms sleep, about 5 seconds; if the condition is
        // still false, the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void sync() {
        // The worker's sync itself (its run is gated on the building's services module).
        assertTrue(TestListenableWorkerBuilder.from(app, SyncServiceRequestsWorker.class).build().sync().blockingGet().isSuccessful());
    }

    /** Runs the enqueued work of the "synchronization" chain (its network constraint waits). */
    private void runSynchronization() throws Exception {
        // Idling first runs the tasks posted to the main looper, so work enqueued by them is
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        var driver = WorkManagerTestInitHelper.getTestDriver(app);
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get()) {
            // Only ENQUEUED work is released. With the synchronous executor, meeting the
            // constraints runs it before the call returns.
            if (info.getState() == WorkInfo.State.ENQUEUED) driver.setAllConstraintsMet(info.getId());
        }
    }

    @Test
    public void offersDisclaimerIsKeptUntilDeleted() {
        OffersDisclaimerPreference preference = new OffersDisclaimerPreference();
        // A fresh install starts with the disclaimer not accepted.
        assertFalse(preference.getValue());
        preference.setValue(true);
        // A new instance reads the stored value, so acceptance does not live in the object.
        assertTrue(new OffersDisclaimerPreference().getValue());
        preference.delete();
        assertFalse(preference.getValue());
    }

    @Test
    public void syncMergesOffersVendorsFormsAndProfileAndTheLiveReadsFilterThem() {
        sync();
        for (OffersSortOrder order : OffersSortOrder.values()) {
            // Every sort order puts "Spring tune-up" first in the seeded data.
            assertEquals("Spring tune-up", first(STORE.getLiveOffers(order, null, null, null)).get(0).getTitle());
        }
        // The category and provider-name filters together leave one offer.
        assertEquals(1, first(STORE.getLiveOffers(OffersSortOrder.CATEGORY, "cat-bikes", null, "Quay Cycles")).size());
        assertEquals(0, first(STORE.getLiveOffers(OffersSortOrder.DISTANCE, "cat-none", null, null)).size());
        assertEquals(0, first(STORE.getLiveOffers(OffersSortOrder.DISTANCE, null, null, "Nobody")).size());
        assertFalse(first(STORE.getLiveProviderCategories()).isEmpty());
        assertEquals("Dog walking", first(STORE.getServiceRequestForms()).get(0).getName());
        assertEquals("Two dogs, buzz twice", first(STORE.getOccupantProfiles()).getDetails());
        // The worker's sync leaves the local businesses empty.
        assertTrue(first(STORE.getLiveBusinesses()).isEmpty());
    }

    @Test
    public void aRequestAndItsNoteAreSavedCountedAndUploadedByTheWorker() throws Exception {
        sync();
        ServiceRequestForm form = first(STORE.getServiceRequestForms()).get(0);
        STORE.saveServiceRequest(new ServiceRequest("Walk Rex", form, Collections.singletonList(new FormData("when", "Monday"))));
        // Saving is asynchronous, so the count is polled until the new request is counted.
        await(() -> first(STORE.getLiveCount()) == 1);
        List<ServiceRequest> requests = first(STORE.getServiceRequestList());
        assertEquals("Dog walking", requests.get(0).getForm().getName());
        String localId = requests.get(0).getLocalId();
        assertEquals("Walk Rex", first(STORE.getLiveServiceRequest(localId)).getDescription());
        // An unknown local id yields a request whose localId is "invalid_id" rather than an error.
        assertEquals("invalid_id", first(STORE.getLiveServiceRequest("nope")).getLocalId());

        STORE.saveServiceRequestNote(new ServiceRequestNote(localId, "Leash is by the door", null));
        // The note is written asynchronously, so its Realm row is polled.
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(ServiceRequestNoteEntity.class).findAll().size() == 1;
            }
        });
        runSynchronization();
        await(() -> first(STORE.getLiveCount()) == 0);
        // After the upload the request has a server id.
        assertTrue(STORE.getServiceRequest(localId).blockingGet().getRemoteId() != null);
    }

    @Test
    public void aProfileIsCreatedByItsWorkerAndAnEditIsKeptAsUpdated() throws Exception {
        BuildingRepository.INSTANCE.setCurrentAuthorizedBuilding(new AuthorizedBuilding("b-2", "pl-14", null, "Pier Lofts", "1400", true));
        OccupantProfile profile = new OccupantProfile("p-1", "No pets", false);
        STORE.saveOccupantProfile(profile);
        // The profile's worker has run when the stored row is no longer marked created and has a
        // remote id.
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                OccupantProfileEntity stored = realm.where(OccupantProfileEntity.class).equalTo("localId", "p-1").findFirst();
                return stored != null && !stored.isCreated() && stored.getRemoteId() != null;
            }
        });
        STORE.updateOccupantProfile(new OccupantProfile("p-1", "One cat", false));
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                OccupantProfileEntity stored = realm.where(OccupantProfileEntity.class).equalTo("localId", "p-1").findFirst();
                // The edit is stored with the updated flag and the new details.
                return stored.isUpdated() && "One cat".equals(stored.getDetails());
            }
        });
    }
}

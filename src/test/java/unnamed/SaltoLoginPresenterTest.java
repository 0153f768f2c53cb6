/*
 * Tests the door-access login presenter against a local DoorAccessServer, and the access list
 * screen for two door-access providers. setUp starts Koin and makes RxJava's io and main
 * schedulers run inline. It also points NetworkClient and the environment at the server and
 * attaches a recording view, so the first URL the presenter loads is there at once; tearDown
 * undoes each step. The login tests walk the redirect sequence through handleRedirect. The access
 * tests first call startApp to load the app's Koin modules, WorkManager and the SDK, then drive a
 * list screen and tap an unlock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;
import com.welravia.mainapp.BLApplication;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import standin.DoorAccessServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaltoLoginPresenterTest {
    /** Records what the presenter shows (through Moxy's generated view state). */
    static final class RecordingView implements SaltoLoginView {
        /**
         * Collects every URL the presenter asks to load, in order; the sign-in test reads the
         * first two.
         */
        final List<String> urls = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        boolean loginComplete;

        @Override public void loadUrl(String url) { urls.add(url); }
        @Override public void onLoginComplete() { loginComplete = true; }
        @Override public void showError(String message) { errors.add(message); }
    }

    private DoorAccessServer server;
    private RecordingView view;
    private SaltoLoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.INSTANCE.startKoin(koin -> { KoinExtKt.androidContext(koin, app); return Unit.INSTANCE; });
        // trampoline runs scheduled work immediately on the current thread, so presenter calls
        // finish before the asserts run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The site and user ids given here are the ones the sign-in test expects to find stored
        // afterwards.
        server = new DoorAccessServer("site-7", "user-3", "app-token");
        String url = server.getUrl();
        NetworkClient.getInstance().setSession(new NetworkClient.Session(url, "app-token"));
        // All four endpoints share the server's URL and differ only by path prefix.
        EnvironmentManager.INSTANCE.setEnvironment(new Environment(url, url + "identity/", url + "salto/identity/", url + "salto/api/"));
        presenter = new SaltoLoginPresenter(new SaltoRepository());
        view = new RecordingView();
        // Attaching makes the presenter load its first URL, the sign-in page.
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the shared session so the next test starts without one.
        NetworkClient.getInstance().setSession(null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void signInRunsOneTimeTokenThenPkceAuthorizeThenStoresTokenSiteAndUser() {
        Uri signIn = Uri.parse(view.urls.get(0));
        assertEquals("/identity/connect/authorize", signIn.getPath());
        // The one-time-token callback makes the presenter load an authorize URL with a PKCE
        // challenge; true means the URL was handled.
        assertTrue(presenter.handleRedirect("com.example.app://Salto/OneTimeSignInToken/callback"));
        Uri authorize = Uri.parse(view.urls.get(1));
        assertEquals("S256", authorize.getQueryParameter("code_challenge_method"));
        // The code is obtained from the server using the one-time token from the sign-in URL and
        // the challenge from the authorize URL.
        String code = server.authorize(signIn.getQueryParameter("oneTimeSignInToken"), authorize.getQueryParameter("code_challenge"));

        // Taken before the exchange so the expiry bounds bracket it.
        long before = System.currentTimeMillis();
        assertTrue(presenter.handleRedirect("com.example.app://Salto/callback?code=" + code));

        assertTrue(view.loginComplete);
        assertEquals("site-7", AppPreferences.INSTANCE.getSaltoSiteId().get());
        assertEquals("user-3", AppPreferences.INSTANCE.getSaltoUserId().get());
        long expiry = AppPreferences.INSTANCE.getSaltoToken().get().getExpirationDate().getTime();
        // The expiry must lie at least 3 599 000 ms after the start and at most 3 600 000 ms after
        // now, leaving room for the time the exchange takes.
        assertTrue(expiry >= before + 3_599_000L && expiry <= System.currentTimeMillis() + 3_600_000L);
    }

    @Test
    public void rejectedCodeShowsTheServersMessageAndStoresNothing() {
        // A code that is only a space is not handled: the call returns false and shows nothing,
        // since the error list ends up with one entry.
        assertFalse(presenter.handleRedirect("com.example.app://Salto/callback?code=%20"));
        // An unknown code is handled but rejected, and the server's error text reaches showError
        // unchanged.
        assertTrue(presenter.handleRedirect("com.example.app://Salto/callback?code=unknown"));

        assertEquals(List.of("invalid_grant"), view.errors);
        assertFalse(view.loginComplete);
        assertEquals(null, AppPreferences.INSTANCE.getSaltoToken().get());
    }

    /** Records the access list's rows and messages. */
    static final class AccessListView implements CynefenSaltoAccessView {
        /**
         * Replaced on each showItems, so it holds the latest list; messages from every channel go
         * to one list, which keeps their order.
         */
        List<? extends ListItem> items = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        @Override public void showItems(List<? extends ListItem> items) { this.items = items; }
        @Override public void showAccessError(String message) { messages.add(message); }
        @Override public void showSuccessMessage(String message) { messages.add(message); }
        @Override public void showError(String message) { messages.add(message); }
        @Override public void showLockAccessDenied(String lockLocalId) { messages.add("denied " + lockLocalId); }
        @Override public void openSaltoAccess() { }
        @Override public void openCynefenAccess() { }
        @Override public void openTljAccess() { }
        @Override public void openAccessPanel() { }
        @Override public void openReserveAnAmenityScreen() { }
        @Override public void openBulletinBoardPostScreen(boolean fromAccessScreen) { }
        @Override public void openFrontDeskInstructionScreen(boolean fromAccessScreen) { }
        @Override public void openRepairRequestScreen(boolean fromAccessScreen) { }
    }

    private static <T> T koin(Class<T> type) {
        // Resolves from the global Koin context by Kotlin class, with no qualifier and no
        // parameters.
        return GlobalContext.INSTANCE.get().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Runs the main looper until the condition holds (the Realm-backed sources emit on their own threads). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up quietly after 100 rounds of about 20 ms each; the caller's next assert then
        // reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The app's Koin definitions, WorkManager, the door-access SDK and a signed-in resident. */
    private static void startApp() {
        GlobalContext.INSTANCE.loadKoinModules(BLApplication.Companion.getAppModules(), false);
        // SynchronousExecutor runs enqueued work on the calling thread.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new androidx.work.Configuration.Builder().setExecutor(new androidx.work.testing.SynchronousExecutor()).build());
        com.cynefen.sdk.CynefenSDK.getInstance().init(RuntimeEnvironment.getApplication(), new com.cynefen.sdk.CynefenConfiguration(false));
        koin(BetaRepository.class).setBetaEnabled(false);
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyToRealmOrUpdate replaces any occupant already stored under the same localId.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Gson().fromJson("{\"localId\": \"occupant-1\"}", LocalOccupant.class)));
        }
        // Blocks until the profile repository emits a valid occupant, or fails after five seconds.
        koin(UserProfileRepository.class).observeOccupant().filter(Occupant::isValid).timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    /** The access list for a building with the given door-access provider. */
    private static AccessListView accessList(AccessControlProviderType provider) throws InterruptedException {
        // Stores the provider choice before the screen attaches, so the list is built for that
        // provider.
        koin(AccessControlRepository.class).getProvider().store(new AccessControlProvider(provider.getId()));
        AccessListView accessView = new AccessListView();
        koin(CynefenSaltoAccessScreen.class).attachView(accessView);
        // Returns once any rows arrive; await itself does not fail if none do.
        await(() -> !accessView.items.isEmpty());
        return accessView;
    }

    @Test
    public void accessListOpensTheTappedFavouriteSaltoLockWithActivatedCredentials() throws InterruptedException {
        startApp();
        server.addLock("apt-4", "lock-1", "Main entrance", "301", true, true);
        // Uses the same apartment id the lock was added under.
        SessionManager.INSTANCE.setCurrentApartment(new Apartment("apt-4"));
        // Stores an access token the server issued, so the following syncLocks call is authorised.
        AppPreferences.INSTANCE.getSaltoToken().store(new SaltoToken(server.issueAccessToken(), null, null, "Bearer", null, 3600L, null));
        koin(SaltoRepository.class).syncLocks();
        AccessListView accessView = accessList(AccessControlProviderType.SALTO);

        // The lock is the list's last row; the cast fails if that row is of another kind.
        LockItem lock = (LockItem) accessView.items.get(accessView.items.size() - 1);
        assertEquals("Main entrance", lock.getName());
        // Invoking the row's unlock action opens the lock on the server; with inline schedulers
        // the message is already recorded when the call returns.
        lock.getUnlock().invoke();

        // Exactly one opening is recorded for lock-1.
        assertEquals(1, server.getOpenings("lock-1"));
        assertEquals(List.of("The door is open."), accessView.messages);
    }

    @Test
    public void accessListOpensTheTappedFavouriteCynefenDoorOverOnair() throws Exception {
        startApp();
        com.cynefen.sdk.onair.model.CynefenOnairPass pass = new com.cynefen.sdk.onair.model.CynefenOnairPass("pass-9",
                List.of(new com.cynefen.sdk.onair.model.CynefenSite(3, List.of(new com.cynefen.sdk.onair.model.CynefenAccessPoint(
                        "pool", "Pool", com.cynefen.sdk.enums.DoorType.INTERNET, false, null, null, null)))),
                new com.cynefen.sdk.onair.model.CynefenOnairPassCredentials("user-9", new com.cynefen.sdk.onair.model.CynefenTokens("token-9")), "ble-9", 0);
        // The pass is registered with the SDK's lock service and also saved, so the access list
        // has an access point to show.
        com.cynefen.sdk.onair.repository.OnairLockService.INSTANCE.issuePass(pass);
        com.cynefen.sdk.onair.repository.CynefenSDKOnair.getInstance().savePass(pass);
        // The count taken beforehand lets the assert check the difference rather than an absolute
        // number.
        int before = com.cynefen.sdk.onair.repository.OnairLockService.INSTANCE.getUnlockCount("pool");
        AccessListView accessView = accessList(AccessControlProviderType.CYNEFEN);

        LockItem door = (LockItem) accessView.items.get(accessView.items.size() - 1);
        assertEquals("Pool", door.getName());
        door.getUnlock().invoke();
        // This provider answers asynchronously, so the test waits for a message before asserting.
        await(() -> !accessView.messages.isEmpty());

        assertEquals(before + 1, com.cynefen.sdk.onair.repository.OnairLockService.INSTANCE.getUnlockCount("pool"));
        assertEquals(List.of("The door is open."), accessView.messages);
    }
}

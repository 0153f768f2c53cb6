/*
 * Tests the SDK's unlock entry points and the Cynefen screen under Robolectric. setUp starts the
 * SDK and gives pass "pass-1" to the lock service, with one site holding an internet door (lobby)
 * and an Allegion door (garage, reader "AL-9"). It then installs that reader's key and saves the
 * pass in the SDK. Each test collects, through record, the states its callback receives and checks
 * them against the lock service's unlock count or a reader's openings. tearDown clears the shared
 * reader list and the Rx hooks so nothing leaks into the next test.
 */
package com.cynefen.sdk.access;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cynefen.sdk.CynefenConfiguration;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.ble.BleReader;
import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.CynefenResult;
import com.cynefen.sdk.onair.model.CynefenAccessPoint;
import com.cynefen.sdk.onair.model.CynefenBluetoothReader;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials;
import com.cynefen.sdk.onair.model.CynefenSite;
import com.cynefen.sdk.onair.model.CynefenTokens;
import com.cynefen.sdk.onair.repository.CynefenSDKOnair;
import com.cynefen.sdk.onair.repository.OnairLockService;
import com.welravia.elle.R;
import com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities.CynefenActivity;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CynefenSDKAccessTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<AccessPointCommunicationState> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CynefenSDK.getInstance().init(app, new CynefenConfiguration(true));
        CynefenAccessPoint lobby = new CynefenAccessPoint("lobby", "Lobby", DoorType.INTERNET, false, null, null, null);
        // The garage's reader id "AL-9" matches the key installed below and the BleReader the
        // later tests put in range.
        CynefenAccessPoint garage = new CynefenAccessPoint("garage", "Garage", DoorType.ALLEGION, false, null, "AL-9", "Allegion NDE");
        CynefenOnairPass pass = new CynefenOnairPass("pass-1", Arrays.asList(new CynefenSite(12, Arrays.asList(lobby, garage))),
                new CynefenOnairPassCredentials("user-1", new CynefenTokens("token-1")), "ble-cred-1", 0);
        OnairLockService.INSTANCE.issuePass(pass);
        OnairLockService.INSTANCE.installReader("AL-9", "reader-key");
        CynefenSDKOnair.getInstance().savePass(pass);
    }

    @After
    public void tearDown() {
        // IN_RANGE is static, so without this a reader added in one test would still be found by
        // the next.
        BleReader.IN_RANGE.clear();
        // Undoes the io scheduler override that the screen test sets.
        RxJavaPlugins.reset();
    }

    private void record(CynefenResult result) {
        states.add(result.getState());
        if (result.getState() == AccessPointCommunicationState.SHOULD_CONTINUE) {
            // Answering yes at once lets the flow go on to CONNECTING, which the first test's
            // expected list depends on.
            result.getShouldContinueListener().onDecision(true);
        }
    }

    @Test
    public void internetDoorWithVerificationAsksThenUnlocksOverOnair() throws Exception {
        // The count lives in a singleton shared by every test, so the check is relative to its
        // value before the call.
        int before = OnairLockService.INSTANCE.getUnlockCount("lobby");
        CynefenSDKAccess.getInstance().unlockAccessPoint("pass-1", "lobby", null, this::record);

        assertEquals(Arrays.asList(AccessPointCommunicationState.SHOULD_CONTINUE, AccessPointCommunicationState.CONNECTING, AccessPointCommunicationState.UNLOCKED), states);
        assertEquals(before + 1, OnairLockService.INSTANCE.getUnlockCount("lobby"));
    }

    @Test
    public void nearestAllegionReaderOpensWithTheLockServicesAnswer() throws Exception {
        BleReader reader = new BleReader("AL-9", -60, "reader-key");
        BleReader.IN_RANGE.add(reader);
        // A reader in range at -60 with the installed key is the one this call opens, without any
        // prompt, so there is no SHOULD_CONTINUE.
        CynefenSDKAccess.getInstance().unlockNearestBLEAccessPoint(null, this::record);

        assertEquals(Arrays.asList(AccessPointCommunicationState.CONNECTING, AccessPointCommunicationState.UNLOCKED), states);
        assertEquals(1, reader.getOpenings());
    }

    /** The rows after the opening's outcome arrived on the main thread. */
    private static List<Object> tap(ListView list, int position) throws InterruptedException {
        int rows = list.getAdapter().getCount();
        list.performItemClick(null, position, 0);
        // Waits for the row count to change, at most 50 × 20 ms, about one second, running the
        // main looper each time. If it never changes, the rows are returned as they were.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == rows; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(list.getAdapter().getItem(i));
        }
        return shown;
    }

    @Test
    public void cynefenScreenOpensTheTappedDoorOrTheNearestReadersDoor() throws Exception {
        // A trampoline makes io work run on the calling thread, so the opening finishes inside the
        // tap.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        CynefenActivity activity = Robolectric.buildActivity(CynefenActivity.class,
                CynefenActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), true, false, false)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.screen_list);
        int before = OnairLockService.INSTANCE.getUnlockCount("lobby");

        // Row 3 is "Lobby": three flag rows come first, then the doors, then the nearest-door row.
        // The outcome row is added as the seventh row.
        List<Object> shown = tap(list, 3);
        assertEquals(Arrays.asList("openAccess: true", "setMemberModel: false", "withRequest: false", "Lobby", "Garage",
                "Open the nearest door", "The door is open."), shown);
        assertEquals(before + 1, OnairLockService.INSTANCE.getUnlockCount("lobby"));

        BleReader reader = new BleReader("AL-9", -60, "reader-key");
        BleReader.IN_RANGE.add(reader);
        // Row 5 is "Open the nearest door", which opens through the reader just put in range.
        tap(list, 5);
        assertEquals(1, reader.getOpenings());
    }
}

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CynefenSDKAccessTest {
    private final List<AccessPointCommunicationState> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CynefenSDK.getInstance().init(app, new CynefenConfiguration(true));
        CynefenAccessPoint lobby = new CynefenAccessPoint("lobby", "Lobby", DoorType.INTERNET, false, null, null, null);
        CynefenAccessPoint garage = new CynefenAccessPoint("garage", "Garage", DoorType.ALLEGION, false, null, "AL-9", "Allegion NDE");
        CynefenOnairPass pass = new CynefenOnairPass("pass-1", Arrays.asList(new CynefenSite(12, Arrays.asList(lobby, garage))),
                new CynefenOnairPassCredentials("user-1", new CynefenTokens("token-1")), "ble-cred-1", 0);
        OnairLockService.INSTANCE.issuePass(pass);
        OnairLockService.INSTANCE.installReader("AL-9", "reader-key");
        CynefenSDKOnair.getInstance().savePass(pass);
    }

    @After
    public void tearDown() {
        BleReader.IN_RANGE.clear();
    }

    private void record(CynefenResult result) {
        states.add(result.getState());
        if (result.getState() == AccessPointCommunicationState.SHOULD_CONTINUE) {
            result.getShouldContinueListener().onDecision(true);
        }
    }

    @Test
    public void internetDoorWithVerificationAsksThenUnlocksOverOnair() throws Exception {
        int before = OnairLockService.INSTANCE.getUnlockCount("lobby");
        CynefenSDKAccess.getInstance().unlockAccessPoint("pass-1", "lobby", null, this::record);

        assertEquals(Arrays.asList(AccessPointCommunicationState.SHOULD_CONTINUE, AccessPointCommunicationState.CONNECTING, AccessPointCommunicationState.UNLOCKED), states);
        assertEquals(before + 1, OnairLockService.INSTANCE.getUnlockCount("lobby"));
    }

    @Test
    public void nearestAllegionReaderOpensWithTheLockServicesAnswer() throws Exception {
        BleReader reader = new BleReader("AL-9", -60, "reader-key");
        BleReader.IN_RANGE.add(reader);
        CynefenSDKAccess.getInstance().unlockNearestBLEAccessPoint(null, this::record);

        assertEquals(Arrays.asList(AccessPointCommunicationState.CONNECTING, AccessPointCommunicationState.UNLOCKED), states);
        assertEquals(1, reader.getOpenings());
    }
}

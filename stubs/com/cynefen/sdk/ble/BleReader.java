package com.cynefen.sdk.ble;

/* Stand-in for a door reader (a device): it is in radio range with a signal strength, opens for the
   BLE credentials written to it, or, as an MQTT reader, for a challenge answered with its shared key. */

import com.cynefen.sdk.onair.repository.OnairLockService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BleReader {
    /** The readers the phone's radio hears now. */
    public static final List<BleReader> IN_RANGE = new ArrayList<>();

    private final String uid;
    private final int rssi;
    private final String sharedKey;
    private final Set<String> credentials = new HashSet<>();
    private String challenge;
    private long challengeTime;
    private int openings;

    public BleReader(String uid, int rssi, String sharedKey, String... credentials) {
        this.uid = uid;
        this.rssi = rssi;
        this.sharedKey = sharedKey;
        for (String credential : credentials) {
            this.credentials.add(credential);
        }
    }

    public String getUid() {
        return uid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getOpenings() {
        return openings;
    }

    public synchronized boolean openWithCredential(String credential) {
        if (credential == null || !credentials.contains(credential)) {
            return false;
        }
        openings++;
        return true;
    }

    public synchronized String newChallenge() {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        StringBuilder hex = new StringBuilder();
        for (byte b : nonce) {
            hex.append(String.format("%02x", b));
        }
        challenge = hex.toString();
        challengeTime = System.currentTimeMillis();
        return challenge;
    }

    /** Opens when the answer matches the last challenge and came within timeFrameSeconds (0: the default). */
    public synchronized boolean openWithAnswer(String answer, int timeFrameSeconds) {
        int timeFrame = timeFrameSeconds > 0 ? timeFrameSeconds : BleConstants.DEFAULT_BLE_AUTH_TIME_FRAME;
        boolean inTime = System.currentTimeMillis() - challengeTime <= timeFrame * 1000L;
        boolean valid = challenge != null && answer != null && inTime && answer.equals(OnairLockService.sign(sharedKey, challenge));
        challenge = null;
        if (valid) {
            openings++;
        }
        return valid;
    }
}

package com.cynefen.sdk.onair.repository;

/* Stand-in for the maker's Onair lock service (a server): it keeps the passes it issued with their
   tokens, the readers' shared keys and each access point's unlocks. The SDK stand-in calls it in-process. */

import com.cynefen.sdk.onair.model.CynefenAccessPoint;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSite;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OnairLockService {
    public static final OnairLockService INSTANCE = new OnairLockService();

    private final Map<String, CynefenOnairPass> passesByToken = new HashMap<>();
    private final Map<String, String> readerKeys = new HashMap<>();
    private final Map<String, Integer> unlocks = new HashMap<>();
    private final Map<String, String> lastStatus = new HashMap<>();

    public synchronized void issuePass(CynefenOnairPass pass) {
        passesByToken.put(pass.getCynefenOnairPassCredentials().getTokens().getAccessToken(), pass);
    }

    public synchronized void installReader(String readerUid, String sharedKey) {
        readerKeys.put(readerUid, sharedKey);
    }

    /** True when the token belongs to a pass that holds the access point; the point is then unlocked. */
    public synchronized boolean unlock(String accessToken, String accessPointId) {
        if (!grants(accessToken, accessPointId)) {
            return false;
        }
        Integer count = unlocks.get(accessPointId);
        unlocks.put(accessPointId, count == null ? 1 : count + 1);
        return true;
    }

    /** Signs a reader's challenge with the reader's key, or null when the token does not grant the point. */
    public synchronized String answerChallenge(String accessToken, String accessPointId, String readerUid, String challenge) {
        String key = readerKeys.get(readerUid);
        if (key == null || challenge == null || !grants(accessToken, accessPointId)) {
            return null;
        }
        return sign(key, challenge);
    }

    public synchronized boolean recordStatus(String accessToken, String accessPointId, String status) {
        if (!grants(accessToken, accessPointId)) {
            return false;
        }
        lastStatus.put(accessPointId, status);
        if ("UNLOCKED".equals(status)) {
            Integer count = unlocks.get(accessPointId);
            unlocks.put(accessPointId, count == null ? 1 : count + 1);
        }
        return true;
    }

    public synchronized int getUnlockCount(String accessPointId) {
        Integer count = unlocks.get(accessPointId);
        return count == null ? 0 : count;
    }

    private boolean grants(String accessToken, String accessPointId) {
        CynefenOnairPass pass = accessToken == null ? null : passesByToken.get(accessToken);
        if (pass == null) {
            return false;
        }
        for (CynefenSite site : pass.getSites()) {
            for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {
                if (accessPoint.getId().equals(accessPointId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** HMAC-SHA256 in hex; readers check answers with the same function. */
    public static String sign(String key, String challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(challenge.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

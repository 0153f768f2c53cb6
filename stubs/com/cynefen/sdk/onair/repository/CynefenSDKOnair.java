package com.cynefen.sdk.onair.repository;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.content.Context;
import android.content.SharedPreferences;

import com.cynefen.sdk.CynefenErrors;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.CynefenSDKInitializationException;
import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener;
import com.cynefen.sdk.model.AccessPointPath;
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody;
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody;
import com.cynefen.sdk.model.CynefenResult;
import com.cynefen.sdk.onair.CynefenOnairErrors;
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockListener;
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockStatusListener;
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSDKLocallyStoredPassesListener;
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenTokens;
import com.cynefen.sdk.utils.CynefenSDKUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** Passes are kept in the app's local storage (shared preferences, JSON); calls go to OnairLockService. */
public final class CynefenSDKOnair {
    private static final String STORE = "cynefen_onair_passes";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final OnairLockService service = OnairLockService.INSTANCE;

    private CynefenSDKOnair(Context context) {
        preferences = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** A view of the current SDK context's storage. */
    public static CynefenSDKOnair getInstance() throws CynefenSDKInitializationException {
        Context context = CynefenSDK.getInstance().getContext();
        if (context == null) {
            throw new CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()");
        }
        return new CynefenSDKOnair(context);
    }

    public void savePass(CynefenOnairPass pass) {
        preferences.edit().putString(pass.getPassId(), gson.toJson(pass)).apply();
    }

    public void retrieveSDKLocallyStoredPasses(IOnRetrieveSDKLocallyStoredPassesListener listener) {
        Map<String, ?> stored = preferences.getAll();
        if (stored.isEmpty()) {
            listener.onSuccess(null);
            return;
        }
        LinkedHashMap<String, CynefenOnairPass> passes = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            passes.put(entry.getKey(), gson.fromJson((String) entry.getValue(), CynefenOnairPass.class));
        }
        listener.onSuccess(passes);
    }

    public void unlockAccessPoint(CynefenTokens tokens, AccessPointPath accessPointPath, IOnCommunicateWithAccessPointListener listener) {
        if (!CynefenSDKUtils.isNetworkAvailable()) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, accessPointPath, CynefenErrors.getSdkRequiresNetworkConnection(), null));
        } else if (tokens == null) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, accessPointPath, CynefenOnairErrors.getOnAirAuthenticationMissingData(), null));
        } else if (service.unlock(tokens.getAccessToken(), accessPointPath.getAccessPointId())) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.UNLOCKED, accessPointPath, null, null));
        } else {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, accessPointPath, CynefenOnairErrors.getOnAirRequestDenied(), null));
        }
    }

    public void controlLockUnlock(CynefenTokens tokens, String accessPointId, CynefenControlLockUnlockRequestBody body, IOnControlLockUnlockListener listener) {
        String answer = body == null ? null : service.answerChallenge(tokens.getAccessToken(), accessPointId, body.readerUid, body.challenge);
        if (answer == null) {
            listener.onFailed(CynefenOnairErrors.getOnAirRequestDenied());
        } else {
            listener.onSuccess(new CynefenControlLockAuthenticationResponse(body.readerUid, answer));
        }
    }

    public void controlLockUnlockStatus(CynefenTokens tokens, String accessPointId, CynefenControlLockUnlockStatusRequestBody body, IOnControlLockUnlockStatusListener listener) {
        if (body != null && service.recordStatus(tokens.getAccessToken(), accessPointId, body.status)) {
            listener.onSuccess();
        } else {
            listener.onFailed(CynefenOnairErrors.getOnAirRequestDenied());
        }
    }
}

package com.cynefen.sdk.localauthentication;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.app.KeyguardManager;
import android.content.Context;
import android.os.CancellationSignal;

import com.cynefen.sdk.CynefenErrors;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.CynefenSDKInitializationException;
import com.cynefen.sdk.localauthentication.enums.BiometricResult;
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener;
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener;
import com.cynefen.sdk.model.CynefenError;

/** The device's lock screen stands for the biometric sensor: a secured device can authenticate. */
public final class CynefenSDKLocalAuthentication {
    private final Context context;

    private CynefenSDKLocalAuthentication(Context context) {
        this.context = context;
    }

    public static CynefenSDKLocalAuthentication getInstance() throws CynefenSDKInitializationException {
        Context context = CynefenSDK.getInstance().getContext();
        if (context == null) {
            throw new CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()");
        }
        return new CynefenSDKLocalAuthentication(context);
    }

    public void canAuthenticate(IOnCanAuthenticateListener listener) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard != null && keyguard.isDeviceSecure()) {
            listener.onSuccess(BiometricResult.AVAILABLE);
        } else {
            listener.onFailed(new CynefenError("No biometric or device credential is enrolled.", -3001));
        }
    }

    public void authenticate(CancellationSignal cancellationSignal, IOnAuthenticationListener listener) {
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            listener.onFailed(CynefenErrors.getSdkOperationCancelled());
        } else {
            listener.onSuccess();
        }
    }
}

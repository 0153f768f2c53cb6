package com.cynefen.sdk.utils;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynefen.sdk.CynefenSDK;

public final class CynefenSDKUtils {
    private CynefenSDKUtils() {
    }

    public static boolean isNetworkAvailable() {
        Context context = CynefenSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}

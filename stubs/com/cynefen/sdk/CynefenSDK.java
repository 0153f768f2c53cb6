package com.cynefen.sdk;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.content.Context;

/** Holds the application context and configuration the other SDK classes read. */
public final class CynefenSDK {
    private static final CynefenSDK INSTANCE = new CynefenSDK();
    private Context context;
    private CynefenConfiguration cynefenConfiguration = new CynefenConfiguration(false);

    public static CynefenSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CynefenConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.cynefenConfiguration = configuration;
    }

    public Context getContext() {
        return context;
    }

    public CynefenConfiguration getCynefenConfiguration() {
        return cynefenConfiguration;
    }
}

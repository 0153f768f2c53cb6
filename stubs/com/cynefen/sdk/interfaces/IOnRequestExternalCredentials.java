package com.cynefen.sdk.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

/** Asked by the BLE service when a reader needs the lock service's answer (MQTT readers). */
public interface IOnRequestExternalCredentials {
    void provideResponse(String mac, String response, String recipient, IOnExternalCredentialsProcessedListener listener);

    void requestCredentials(String mac, String data, IOnExternalCredentialsReceivedListener listener);
}

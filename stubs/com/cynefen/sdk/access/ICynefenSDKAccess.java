/*
 * Declares four unlock calls; each returns nothing and takes a cancellation signal and a listener.
 */
package com.cynefen.sdk.access;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.os.CancellationSignal;

import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;

import java.util.List;

public interface ICynefenSDKAccess {
    void unlockAccessPoint(CynefenSelectedAccessPoint selectedAccessPoint, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener);

    void unlockAccessPoint(String passId, String accessPointId, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener);

    void unlockNearestBLEAccessPoint(CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener);

    void unlockNearestBLEAccessPoint(List<? extends CynefenOnairPass> cynefenOnairPasses, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener);
}

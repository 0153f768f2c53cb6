/*
 * Matches each credential's readers against BleReader.IN_RANGE, keeping the strongest reader whose
 * signal meets that credential's minimum. After reporting CONNECTING, it either opens the reader
 * with the credential itself, when direct is set and the door type allows it, or sends the
 * reader's new challenge through the external-credentials callback. In that second case it checks
 * the returned answer within the credential's time frame, posts UNLOCKED or DENIED back, and only
 * then reports to the listener.
 */
package com.cynefen.sdk.ble;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import android.os.CancellationSignal;

import com.cynefen.sdk.CynefenErrors;
import com.cynefen.sdk.ble.models.CynefenBLECredential;
import com.cynefen.sdk.ble.models.ReaderData;
import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener;
import com.cynefen.sdk.interfaces.IOnRequestExternalCredentials;
import com.cynefen.sdk.model.AccessPointPath;
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody;
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.model.CynefenResult;
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/** Picks the strongest reader in range that one of the credentials names, then opens it. */
public class CynefenBLEService {
    private final ArrayList<CynefenBLECredential> credentials;
    private final IOnRequestExternalCredentials externalCredentials;
    private final Gson gson = new Gson();

    public CynefenBLEService(ArrayList<CynefenBLECredential> credentials, IOnCommunicateWithAccessPointListener listener, IOnRequestExternalCredentials externalCredentials) {
        this.credentials = credentials;
        this.externalCredentials = externalCredentials;
    }

    /** direct: Wavelynx readers are opened with the credential itself; all others through the lock service. */
    public void unlockDoor(boolean direct, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener) {
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, new AccessPointPath(), CynefenErrors.getSdkOperationCancelled(), null));
            return;
        }
        BleReader reader = null;
        CynefenBLECredential credential = null;
        ReaderData readerData = null;
        for (CynefenBLECredential candidate : credentials) {
            for (ReaderData data : candidate.getReaders()) {
                for (BleReader inRange : BleReader.IN_RANGE) {
                    // On equal signal the first match found stays chosen.
                    if (inRange.getUid().equals(data.getReaderUid()) && inRange.getRssi() >= candidate.getMinimumRssi()
                            && (reader == null || inRange.getRssi() > reader.getRssi())) {
                        reader = inRange;
                        credential = candidate;
                        readerData = data;
                    }
                }
            }
        }
        if (reader == null) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, new AccessPointPath(), CynefenErrors.getSdkNoReaderInRange(), null));
            return;
        }
        AccessPointPath path = readerData.getAccessPointPath();
        listener.onResult(new CynefenResult(AccessPointCommunicationState.CONNECTING, path, null, null));
        if (direct && readerData.getDoorType() == DoorType.WAVELYNX) {
            report(reader.openWithCredential(credential.getBleCredential()), path, listener);
            return;
        }
        final BleReader target = reader;
        final int timeFrame = credential.getTimeFrame();
        CynefenControlLockUnlockRequestBody request = new CynefenControlLockUnlockRequestBody();
        request.readerUid = target.getUid();
        request.challenge = target.newChallenge();
        externalCredentials.requestCredentials(path.getAccessPointId(), gson.toJson(request), response -> {
            CynefenControlLockAuthenticationResponse answer = gson.fromJson(response, CynefenControlLockAuthenticationResponse.class);
            boolean opened = target.openWithAnswer(answer.answer, timeFrame);
            CynefenControlLockUnlockStatusRequestBody status = new CynefenControlLockUnlockStatusRequestBody();
            status.readerUid = target.getUid();
            status.status = opened ? "UNLOCKED" : "DENIED";
            externalCredentials.provideResponse(path.getAccessPointId(), gson.toJson(status), "onair", () -> report(opened, path, listener));
        });
    }

    private void report(boolean opened, AccessPointPath path, IOnCommunicateWithAccessPointListener listener) {
        if (opened) {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.UNLOCKED, path, null, null));
        } else {
            listener.onResult(new CynefenResult(AccessPointCommunicationState.FAILED, path, new CynefenError("The reader refused the credential.", -1009), null));
        }
    }
}

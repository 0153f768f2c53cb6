/*
 * Finds a door in the passes held in local storage and unlocks it. Internet doors are unlocked
 * through the Onair service, and Wavelynx or Allegion doors over Bluetooth through
 * CynefenBLEService, in both cases after a biometric check when two-factor is on. Lookups walk
 * pass, then site, then access point, and write a CynefenSelectedAccessPoint into the shared
 * selectedAccessPoint field before the door is passed to unlock, which branches on door type.
 * Bluetooth unlocks receive credentials built from the passes, plus a callback object that
 * forwards reader challenges and responses to Onair with the pass tokens. Unlock progress and
 * failures reach the caller through onResult, so one call can produce several results in sequence.
 */
package com.cynefen.sdk.access;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.cynefen.sdk.CynefenErrors;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.CynefenSDKInitializationException;
import com.cynefen.sdk.ble.BleConstants;
import com.cynefen.sdk.ble.CynefenBLEService;
import com.cynefen.sdk.ble.models.CynefenBLECredential;
import com.cynefen.sdk.ble.models.ReaderData;
import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener;
import com.cynefen.sdk.interfaces.IOnExternalCredentialsProcessedListener;
import com.cynefen.sdk.interfaces.IOnExternalCredentialsReceivedListener;
import com.cynefen.sdk.interfaces.IOnRequestExternalCredentials;
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication;
import com.cynefen.sdk.localauthentication.enums.BiometricResult;
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener;
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener;
import com.cynefen.sdk.model.AccessPointPath;
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody;
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.model.CynefenResult;
import com.cynefen.sdk.onair.CynefenOnairErrors;
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockListener;
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockStatusListener;
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSDKLocallyStoredPassesListener;
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSelectedAccessPointListener;
import com.cynefen.sdk.onair.model.CynefenAccessPoint;
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;
import com.cynefen.sdk.onair.model.CynefenSite;
import com.cynefen.sdk.onair.model.CynefenTokens;
import com.cynefen.sdk.onair.repository.CynefenSDKOnair;
import com.cynefen.sdk.utils.CynefenSDKUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static com.cynefen.sdk.enums.AccessPointCommunicationState.AUTHENTICATE;
import static com.cynefen.sdk.enums.AccessPointCommunicationState.CONNECTING;
import static com.cynefen.sdk.enums.AccessPointCommunicationState.FAILED;
import static com.cynefen.sdk.enums.AccessPointCommunicationState.SHOULD_CONTINUE;

/**
 * Main access class of Cynefen's SDK that facilitates communication with Cynefen Access Points.
 * This class must be used to communicate with Access Points because
 * it prepares the necessary information and instantiates the appropriate communication class.
 *
 * <p>
 * CynefenSDKAccess instance public methods, {@link #unlockAccessPoint} overloads gives the ability to communicate with access points.
 * CynefenSDKAccess instance {@link #getSelectedAccessPointFromId} methods required to construct a {@link CynefenSelectedAccessPoint} object to communicate with access points.
 *
 * @see CynefenSDKOnair
 * @see CynefenSDKLocalAuthentication
 */
public class CynefenSDKAccess implements ICynefenSDKAccess {

    public static final String PRE_SCREEN_NONE = "None";
    public static final String PRE_SCREEN_ALERT = "Screen with Alert";
    public static final String PRE_SCREEN_LOCKOUT = "Screen with Lockout";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object once another thread has published it.
     */
    private static volatile CynefenSDKAccess instance;
    private final static Object LOCK = new Object();

    /**
     * Written only by constructSelectedAccessPoint and read right after each lookup loop. It is
     * one field on the singleton, so every lookup shares it, and each lookup resets it to null
     * before searching.
     */
    private CynefenSelectedAccessPoint selectedAccessPoint = null;

    private CynefenSDKAccess() throws CynefenSDKInitializationException {
        // Refuses to build the access object before the core SDK has a context. The exception
        // passes out through getInstance, instance stays null, and a later call made after init
        // can still succeed.
        if (CynefenSDK.getInstance().getContext() == null) {
            throw new CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()");
        }
    }

    public static CynefenSDKAccess getInstance() throws CynefenSDKInitializationException {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the second check inside the lock stops two racing threads from both
        // constructing it.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CynefenSDKAccess();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a CynefenSelectedAccessPoint that is intended to be provided to
     * the unlockAccessPoint(CynefenSelectedAccessPoint selectedAccessPoint,
     * CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener)
     * method.

     *
     * @param accessPointId The Access Point Id.
     * @param listener      Callback function returns CynefenSelectedAccessPoint object.
     */
    public void getSelectedAccessPointFromId(String accessPointId, IOnRetrieveSelectedAccessPointListener listener) {
        // Reads the stored passes asynchronously. If the Onair repository itself cannot be
        // obtained, the init exception is turned into a CynefenError with code -1001 and passed to
        // the same listener.
        try {
            CynefenSDKOnair.getInstance().retrieveSDKLocallyStoredPasses(new IOnRetrieveSDKLocallyStoredPassesListener() {
                @Override
                public void onFailed(CynefenError error) {
                    listener.onFailed(error);
                }

                @Override
                public void onSuccess(LinkedHashMap<String, CynefenOnairPass> cynefenOnairPasses) {
                    // A null map means nothing is stored. It gets the no-passes error, which is
                    // different from the not-found error given when passes exist but lack the id.
                    if (cynefenOnairPasses == null) {
                        listener.onFailed(CynefenErrors.getSdkNoPassesFoundInLocalStorage());
                        return;
                    }
                    // Cleared before the search so that a miss is reported as not found instead of
                    // returning a door left over from an earlier call.
                    selectedAccessPoint = null;
                    for (CynefenOnairPass pass : cynefenOnairPasses.values()) {
                        for (CynefenSite site : pass.getSites()) {
                            for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {
                                if (accessPoint.getId().equals(accessPointId)) {
                                    constructSelectedAccessPoint(pass, site, accessPoint, accessPointId);
                                    // This break leaves only the innermost loop, so later sites
                                    // and passes are still scanned. If the same id appears in pass
                                    // A and then in pass B, B's entry overwrites A's and is the
                                    // one returned.
                                    break;
                                }
                            }
                        }
                    }
                    // The only way to tell a hit from a miss is whether
                    // constructSelectedAccessPoint ran and set the field.
                    if (selectedAccessPoint == null) {
                        listener.onFailed(CynefenErrors.getSdkAccessPointNotFoundInLocalStorage());
                    } else {
                        listener.onSuccess(selectedAccessPoint);
                    }
                }
            });
        } catch (CynefenSDKInitializationException e) {
            listener.onFailed(new CynefenError(e.getLocalizedMessage(), -1001));
        }
    }

    /**
     * Returns a CynefenSelectedAccessPoint that is intended to be provided to
     * the unlockAccessPoint(CynefenSelectedAccessPoint selectedAccessPoint,
     * CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener)
     * method.

     *
     * @param accessPointId           The Access Point Id.
     * @param cynefenOnairPasses      Cynefen passes retrieved from local storage
     * @param listener      Callback function returns CynefenSelectedAccessPoint object.
     */
    public void getSelectedAccessPointFromId(String accessPointId, LinkedHashMap<String, CynefenOnairPass> cynefenOnairPasses, IOnRetrieveSelectedAccessPointListener listener) {
        // Same search as the storage-reading overload, but over a map the caller already holds. It
        // runs synchronously, so the listener fires before this method returns.
        if (cynefenOnairPasses == null) {
            listener.onFailed(CynefenErrors.getSdkNoPassesFoundInLocalStorage());
            return;
        }
        selectedAccessPoint = null;
        for (CynefenOnairPass pass : cynefenOnairPasses.values()) {
            for (CynefenSite site : pass.getSites()) {
                for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {
                    if (accessPoint.getId().equals(accessPointId)) {
                        constructSelectedAccessPoint(pass, site, accessPoint, accessPointId);
                        break;
                    }
                }
            }
        }
        if (selectedAccessPoint == null) {
            listener.onFailed(CynefenErrors.getSdkAccessPointNotFoundInLocalStorage());
        } else {
            listener.onSuccess(selectedAccessPoint);
        }
    }

    /**
     * Required method to facilitate the unlocking of your Access Points.
     * This method supports the unlocking scenarios of BLE and Onair.
     *
     * @param selectedAccessPoint CynefenSelectedAccessPointObject required to identify the target Access Point - typically obtained from {@link #getSelectedAccessPointFromId}.
     * @param cancellationSignal  The {@link CancellationSignal} used to cancel the communication at any point.
     * @param listener            The listener that will receive a callback (onResult) with the communication result.
     */
    @Override
    public void unlockAccessPoint(CynefenSelectedAccessPoint selectedAccessPoint,
                                  CancellationSignal cancellationSignal,
                                  IOnCommunicateWithAccessPointListener listener) {
        // The per-door two-factor flag alone decides whether a biometric prompt comes before the
        // unlock. Both paths end in unlock, which then picks the transport.
        if (selectedAccessPoint.isTwoFactorEnabled()) {
            authenticate(cancellationSignal, listener, selectedAccessPoint);
        } else {
            unlock(selectedAccessPoint, cancellationSignal, listener);
        }
    }

    private void authenticate(CancellationSignal cancellationSignal,
                              IOnCommunicateWithAccessPointListener listener,
                              CynefenSelectedAccessPoint selectedAccessPoint) {
        try {
            final AccessPointPath accessPointPath = selectedAccessPoint.getAccessPointPath();

            // The door type is checked before any prompt, so the user is never asked for
            // biometrics for a door that unlock could not route anyway. unlock repeats the check
            // for the path without two-factor.
            if(selectedAccessPoint.getDoorType() == null) {
                listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkAccessPointMissingDoorType(), null));
                return;
            }

            // Asks first whether biometric authentication is possible at all. A negative answer
            // becomes a FAILED result carrying the biometric error, and no prompt is shown.
            CynefenSDKLocalAuthentication.getInstance().canAuthenticate(new IOnCanAuthenticateListener() {
                @Override
                public void onFailed(CynefenError biometricError) {
                    listener.onResult(new CynefenResult(FAILED, accessPointPath, biometricError, null));
                }

                @Override
                public void onSuccess(BiometricResult biometricResult) {
                    try {
                        // AUTHENTICATE is sent before the prompt opens so the caller can update
                        // its UI. The caller then receives a second result from the prompt's
                        // outcome or from the unlock itself.
                        listener.onResult(new CynefenResult(AUTHENTICATE, accessPointPath, null, null));

                        // The same cancellation signal covers the prompt and, through unlock, the
                        // Bluetooth exchange, so one cancel can stop the flow at either stage.
                        CynefenSDKLocalAuthentication.getInstance().authenticate(cancellationSignal, new IOnAuthenticationListener() {
                            @Override
                            public void onFailed(CynefenError error) {
                                listener.onResult(new CynefenResult(FAILED, accessPointPath, error, null));
                            }

                            @Override
                            public void onSuccess() {
                                unlock(selectedAccessPoint, cancellationSignal, listener);
                            }
                        });
                    } catch (CynefenSDKInitializationException e) {
                        listener.onResult(new CynefenResult(FAILED, accessPointPath, new CynefenError(e.getLocalizedMessage(), -1001), null));
                    }
                }
            });
        } catch (CynefenSDKInitializationException e) {
            // The path is read again here because the one inside the try block is out of scope.
            // This catch handles failure to obtain the local-authentication instance before any
            // prompt.
            final AccessPointPath accessPointPath = selectedAccessPoint.getAccessPointPath();
            listener.onResult(new CynefenResult(FAILED, accessPointPath, new CynefenError(e.getLocalizedMessage(), -1001), null));
        }
    }

    private void unlock(CynefenSelectedAccessPoint selectedAccessPoint, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener) {
        final AccessPointPath accessPointPath = selectedAccessPoint.getAccessPointPath();

        if(selectedAccessPoint.getDoorType() == null) {
            listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkAccessPointMissingDoorType(), null));
            return;
        }

        // INTERNET goes to Onair, WAVELYNX and ALLEGION go to Bluetooth, and any other value falls
        // to the default failure.
        switch(selectedAccessPoint.getDoorType()) {
            case INTERNET:
                // Read from the core SDK configuration on each unlock, so a change to the setting
                // takes effect on the next call.
                boolean shouldVerifyDoor = CynefenSDK.getInstance().getCynefenConfiguration().isShouldVerifyDoor();

                if (shouldVerifyDoor) {
                    // The SHOULD_CONTINUE result carries a callback, and nothing more happens
                    // until the caller invokes it. true sends CONNECTING and then unlocks through
                    // Onair, and false ends with a not-allowed FAILED result. With verification
                    // off, no CONNECTING result is sent here.
                    listener.onResult(new CynefenResult(SHOULD_CONTINUE, accessPointPath, null, shouldProceed -> {
                        if (shouldProceed) {
                            listener.onResult(new CynefenResult(CONNECTING, accessPointPath, null, null));
                            unlockViaOnair(selectedAccessPoint, listener);
                        } else {
                            listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkNotAllowedToContinue(), null));
                        }
                    }));
                } else {
                    unlockViaOnair(selectedAccessPoint, listener);
                }
                break;
            // Both door types share the Bluetooth path. unlockViaBLE tells them apart through its
            // useMqtt flag.
            case WAVELYNX:
            case ALLEGION:
                unlockViaBLE(selectedAccessPoint, cancellationSignal, listener);
                break;
            // Any door type not matched above gets the same missing-door-type error as a null
            // type.
            default:
                listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkAccessPointMissingDoorType() , null));
                break;
        }
    }

    /**
     * Required method to facilitate the unlocking of your nearest BLE Access Point.
     *
     * @param cynefenOnairPasses              Cynefen passes retrieved from local storage
     * @param cancellationSignal    The {@link CancellationSignal} used to cancel the communication at any point.
     * @param listener              The listener that will receive a callback (onResult) with the communication result.
     */
    @Override
    public void unlockNearestBLEAccessPoint(List<? extends CynefenOnairPass> cynefenOnairPasses, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener) {
        // The raw cast lets a list of any CynefenOnairPass subtype reach the helper, which takes
        // List<CynefenOnairPass>.
        unlockDoorViaMagicButton((List)cynefenOnairPasses, cancellationSignal, listener);
    }

    /**
     * Required method to facilitate the unlocking of your nearest BLE Access Point.
     * **Will Take a MagicDoor as the nearest Door and authenticate if needed*
     *
     * @param cancellationSignal    The {@link CancellationSignal} used to cancel the communication at any point.
     * @param listener              The listener that will receive a callback (onResult) with the communication result.
     */
    @Override
    public void unlockNearestBLEAccessPoint(final CancellationSignal cancellationSignal, final IOnCommunicateWithAccessPointListener listener) {
        try {
            CynefenSDKOnair.getInstance().retrieveSDKLocallyStoredPasses(new IOnRetrieveSDKLocallyStoredPassesListener() {
                @Override
                public void onFailed(CynefenError error) {
                    // The path is empty because the nearest-reader flow has not chosen a door when
                    // the storage read fails.
                    listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), error, null));
                }

                @Override
                public void onSuccess(LinkedHashMap<String, CynefenOnairPass> cynefenOnairPassLinkedHashMap) {
                    if (cynefenOnairPassLinkedHashMap == null) {
                        listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), CynefenErrors.getSdkNoPassesFoundInLocalStorage(), null));
                        return;
                    }
                    // The copy keeps the LinkedHashMap's insertion order, so passes are handed on
                    // in the order they were stored.
                    ArrayList<CynefenOnairPass> passes = new ArrayList<>(cynefenOnairPassLinkedHashMap.values());
                    unlockDoorViaMagicButton(passes, cancellationSignal, listener);
                }
            });
        } catch (CynefenSDKInitializationException e) {
            listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), new CynefenError(e.getLocalizedMessage(), -1001), null));
        }
    }

    /**
     * The passes list is copied into an ArrayList before it reaches unlockViaBLE. Callers hand it
     * either the copy made from stored passes or the caller's own list.
     */
    private void unlockDoorViaMagicButton(List<CynefenOnairPass> cynefenOnairPasses, CancellationSignal cancellationSignal, final IOnCommunicateWithAccessPointListener listener) {
        // One prompt covers the whole nearest-reader scan. If any qualifying door needs
        // two-factor, the user is asked before any reader is contacted, even if the nearest door
        // does not need it.
        boolean isRequired2FA = isMagicDoor2FARequired(cynefenOnairPasses);
        if (isRequired2FA) {
            try {
                CynefenSDKLocalAuthentication.getInstance().canAuthenticate(new IOnCanAuthenticateListener() {
                    @Override
                    public void onFailed(CynefenError biometricError) {
                        listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), biometricError, null));
                    }

                    @Override
                    public void onSuccess(BiometricResult biometricResult) {
                        try {
                            // The AUTHENTICATE result uses an empty path because no specific door
                            // has been chosen yet.
                            listener.onResult(new CynefenResult(AUTHENTICATE, new AccessPointPath(), null, null));

                            CynefenSDKLocalAuthentication.getInstance().authenticate(cancellationSignal, new IOnAuthenticationListener() {
                                @Override
                                public void onFailed(CynefenError error) {
                                    listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), error, null));
                                }

                                @Override
                                public void onSuccess() {
                                    // Each call to unlockViaBLE gets a fresh ArrayList built from
                                    // the list as it stands at that moment, so the BLE service
                                    // does not hold the list object passed in here.
                                    unlockViaBLE(new ArrayList<>(cynefenOnairPasses), cancellationSignal, listener);
                                }
                            });

                        } catch (CynefenSDKInitializationException e) {
                            listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), new CynefenError(e.getLocalizedMessage(), -1001), null));
                        }
                    }
                });
            } catch (CynefenSDKInitializationException e) {
                listener.onResult(new CynefenResult(FAILED, new AccessPointPath(), new CynefenError(e.getLocalizedMessage(), -1001), null));
            }
        } else {
            unlockViaBLE(new ArrayList<>(cynefenOnairPasses), cancellationSignal, listener);
        }
    }

    /**
     * One access point anywhere in the passes that has two-factor enabled and a Bluetooth reader
     * makes the nearest-reader unlock ask for biometrics first. An empty list, or points with only
     * one of the two, means no prompt.
     * A two-factor Allegion door asks too, with or without a reader.
     */
    private boolean isMagicDoor2FARequired(List<CynefenOnairPass> cynefenOnairPasses) {
        for (CynefenOnairPass pass: cynefenOnairPasses) {
            for (CynefenSite site: pass.getSites()) {
                for (CynefenAccessPoint accessPoint: site.getAccessPoints()) {
                    // The check stops at the first match, so the order of passes and sites changes
                    // only how quickly true is found, not the answer.
                    if (accessPoint.isTwoFactorEnabled() && (accessPoint.getBluetoothReader() != null || getDoorType(accessPoint) == DoorType.ALLEGION))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlocks the given Access Point of the given locally stored pass,
     * authenticating first if two-factor authentication is enabled for it.
     *
     * @param passId                        Cynefen Pass Id retrieved from local storage
     * @param accessPointId                 The access point to unlock
     * @param cancellationSignal    The {@link CancellationSignal} used to cancel the communication at any point.
     * @param listener              The listener that will receive a callback (onResult) with the communication result.
     */
    @Override
    public void unlockAccessPoint(final String passId, final String accessPointId, final CancellationSignal cancellationSignal, final IOnCommunicateWithAccessPointListener listener) {
        try {
            CynefenSDKOnair.getInstance().retrieveSDKLocallyStoredPasses(new IOnRetrieveSDKLocallyStoredPassesListener() {
                @Override
                public void onFailed(CynefenError error) {
                    final AccessPointPath accessPointPath = new AccessPointPath(accessPointId, "", passId);
                    listener.onResult(new CynefenResult(FAILED, accessPointPath, error, null));
                }

                @Override
                public void onSuccess(LinkedHashMap<String, CynefenOnairPass> cynefenOnairPasses) {
                    // siteId is set only where a matching point is found, and a match always
                    // builds selectedAccessPoint too. So the not-found result below always carries
                    // an empty site id.
                    String siteId = "";
                    if (cynefenOnairPasses == null) {
                        final AccessPointPath accessPointPath = new AccessPointPath(accessPointId, "", passId);
                        listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkNoPassesFoundInLocalStorage(), null));
                        return;
                    }

                    selectedAccessPoint = null;
                    for (CynefenOnairPass pass : cynefenOnairPasses.values()) {
                        // Only the pass whose id equals passId is searched. Points with the same
                        // id in other passes are ignored, unlike getSelectedAccessPointFromId.
                        if (pass.getPassId().equals(passId)) {
                            for (CynefenSite site : pass.getSites()) {
                                for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {
                                    if (accessPoint.getId().equals(accessPointId)) {
                                        siteId = String.valueOf(site.getId());
                                        constructSelectedAccessPoint(pass, site, accessPoint, accessPointId);
                                        // break out of the inner loop
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (selectedAccessPoint == null) {
                        final AccessPointPath accessPointPath = new AccessPointPath(accessPointId, siteId, passId);
                        listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkAccessPointNotFoundInLocalStorage(), null));
                        return;
                    }

                    // This makes the same two-factor choice as the unlockAccessPoint overload that
                    // takes a CynefenSelectedAccessPoint.
                    if (selectedAccessPoint.isTwoFactorEnabled()) {
                        authenticate(cancellationSignal, listener, selectedAccessPoint);
                    } else {
                        unlock(selectedAccessPoint, cancellationSignal, listener);
                    }
                }
            });
        } catch (CynefenSDKInitializationException e) {
            final AccessPointPath accessPointPath = new AccessPointPath(accessPointId, "", passId);
            listener.onResult(new CynefenResult(FAILED, accessPointPath, new CynefenError(e.getLocalizedMessage(), -1001), null));
        }
    }

    private void unlockViaOnair(CynefenSelectedAccessPoint selectedAccessPoint, IOnCommunicateWithAccessPointListener listener) {
        final AccessPointPath accessPointPath = selectedAccessPoint.getAccessPointPath();
        try {
            // Onair reports progress and outcome straight to the caller's listener using the pass
            // tokens. Only failure to obtain the Onair instance is reported from here.
            CynefenSDKOnair.getInstance().unlockAccessPoint(selectedAccessPoint.getPassCredentials().getTokens(), accessPointPath, listener);
        } catch (CynefenSDKInitializationException e) {
            listener.onResult(new CynefenResult(FAILED, accessPointPath, new CynefenError(e.getLocalizedMessage(), -1001), null));
        }
    }

    private void unlockViaBLE(CynefenSelectedAccessPoint selectedAccessPoint, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener) {
        // The flag is true only for Allegion and is passed to unlockDoor inverted, so Wavelynx
        // doors get true and Allegion doors get false.
        final boolean useMqtt = selectedAccessPoint.getDoorType() == DoorType.ALLEGION;
        final AccessPointPath accessPointPath = selectedAccessPoint.getAccessPointPath();

        // Allegion unlocks are refused up front without a network, before any Bluetooth work
        // starts. Wavelynx doors skip this check.
        if (useMqtt && !CynefenSDKUtils.isNetworkAvailable()) {
            listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkRequiresNetworkConnection(), null));
        } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            CynefenBLEService cynefenBLEService = getCynefenBLEService(selectedAccessPoint, listener);
            cynefenBLEService.unlockDoor(!useMqtt, cancellationSignal, listener);
        } else {
            // A new HandlerThread is started for each unlock made off the main thread, and the
            // service is built and started inside the posted task on that thread's looper.
            HandlerThread handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
            final Handler handler = new Handler(handlerThread.getLooper());
            handler.post(() -> {
                CynefenBLEService cynefenBLEService = getCynefenBLEService(selectedAccessPoint, listener);
                cynefenBLEService.unlockDoor(!useMqtt, cancellationSignal, listener);
            });
        }

    }

    /**
     * The nearest-reader unlock over every pass (the magic-button path calls it; its body was
     * missing). The BLE service takes the strongest reader in range: Wavelynx readers open with
     * the credential, Allegion readers through the lock service.
     */
    private void unlockViaBLE(ArrayList<CynefenOnairPass> cynefenOnairPasses, CancellationSignal cancellationSignal, IOnCommunicateWithAccessPointListener listener) {
        // The flag passed to unlockDoor is true here for every door type, unlike the selected-door
        // path, where Allegion gets false.
        CynefenBLEService cynefenBLEService = getCynefenBLEService(cynefenOnairPasses, listener);
        cynefenBLEService.unlockDoor(true, cancellationSignal, listener);
    }

    private CynefenBLEService getCynefenBLEService(CynefenSelectedAccessPoint selectedAccessPoint, IOnCommunicateWithAccessPointListener listener) {
        ArrayList<CynefenBLECredential> cynefenBLECredentials = getCynefenBLECredentialsFromSelectedAccessPoint(selectedAccessPoint);

        // Both callbacks use the tokens and path of the selected point, whatever reader address
        // the BLE service passes as mac.
        return new CynefenBLEService(cynefenBLECredentials, listener, new IOnRequestExternalCredentials() {
            @Override
            public void provideResponse(String mac, String response, String recipient, IOnExternalCredentialsProcessedListener onReceivedListener) {
                provideExternalCredentialsResponseToOnAir(selectedAccessPoint.getPassCredentials().getTokens(), selectedAccessPoint.getAccessPointPath(), response, listener, onReceivedListener);
            }

            @Override
            public void requestCredentials(String mac, String data, IOnExternalCredentialsReceivedListener onReceivedListener) {
                requestExternalCredentialsFromOnAir(selectedAccessPoint.getPassCredentials().getTokens(), selectedAccessPoint.getAccessPointPath(), data, listener, onReceivedListener);
            }
        });
    }

    private CynefenBLEService getCynefenBLEService(ArrayList<CynefenOnairPass> cynefenOnairPasses, IOnCommunicateWithAccessPointListener listener) {
        ArrayList<CynefenBLECredential> cynefenBLECredentials = getAllCynefenBLECredentialsFromPasses(cynefenOnairPasses);

        return new CynefenBLEService(cynefenBLECredentials, listener, new IOnRequestExternalCredentials() {
            @Override
            public void provideResponse(String mac, String response, String recipient, IOnExternalCredentialsProcessedListener onReceivedListener) {
                // The mac value is used as the access point id both for the token lookup and in
                // the path. The site and pass ids are left empty because this flow does not know
                // them.
                provideExternalCredentialsResponseToOnAir(getCynefenTokensByAccessPointId(mac, cynefenOnairPasses), new AccessPointPath(mac, "", ""), response, listener, onReceivedListener);
            }

            @Override
            public void requestCredentials(String mac, String data, IOnExternalCredentialsReceivedListener onReceivedListener) {
                requestExternalCredentialsFromOnAir(getCynefenTokensByAccessPointId(mac, cynefenOnairPasses), new AccessPointPath(mac, "", ""), data, listener, onReceivedListener);
            }
        });
    }

    private void provideExternalCredentialsResponseToOnAir(CynefenTokens tokens, AccessPointPath accessPointPath, String response, IOnCommunicateWithAccessPointListener listener, IOnExternalCredentialsProcessedListener onReceivedListener) {
        try {
            // Without tokens nothing is sent to Onair, the caller gets a
            // missing-authentication-data failure, and onReceivedListener is never called.
            if (tokens != null) {
                Gson gson = new Gson();
                // The reader's response string is parsed by Gson as JSON into the status request
                // body sent to Onair.
                CynefenControlLockUnlockStatusRequestBody cynefenControlLockUnlockStatusRequestBody = gson.fromJson(response, CynefenControlLockUnlockStatusRequestBody.class);

                CynefenSDKOnair.getInstance().controlLockUnlockStatus(tokens, accessPointPath.getAccessPointId(), cynefenControlLockUnlockStatusRequestBody, new IOnControlLockUnlockStatusListener() {
                    @Override
                    public void onSuccess() {
                        // The BLE side is told only about success. A failure skips
                        // onReceivedListener and goes straight to the caller as a FAILED result.
                        onReceivedListener.onProcessed();
                    }

                    @Override
                    public void onFailed(CynefenError error) {
                        listener.onResult(new CynefenResult(FAILED, accessPointPath, error, null));
                    }
                });
            } else {
                listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenOnairErrors.getOnAirAuthenticationMissingData(), null));
            }

        } catch (CynefenSDKInitializationException e) {
            // An init failure here is reported with the not-initialized error, while the request
            // path below reports the missing-authentication-data error for the same case.
            listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenErrors.getSdkNotInitialized(), null));
        }
    }

    private void requestExternalCredentialsFromOnAir(CynefenTokens tokens, AccessPointPath accessPointPath, String data, IOnCommunicateWithAccessPointListener listener, IOnExternalCredentialsReceivedListener onReceivedListener) {
        try {
            if (tokens != null) {
                Gson gson = new Gson();
                // The reader's challenge data is parsed by Gson as JSON into the lock/unlock
                // request body for Onair.
                CynefenControlLockUnlockRequestBody cynefenControlLockUnlockRequestBody = gson.fromJson(data, CynefenControlLockUnlockRequestBody.class);

                CynefenSDKOnair.getInstance().controlLockUnlock(tokens, accessPointPath.getAccessPointId(), cynefenControlLockUnlockRequestBody, new IOnControlLockUnlockListener() {
                    @Override
                    public void onSuccess(CynefenControlLockAuthenticationResponse cynefenControlLockAuthenticationResponse) {
                        Gson gson = new Gson();
                        // The Onair response is turned back into a JSON string, because the BLE
                        // callback accepts only a string.
                        String response = gson.toJson(cynefenControlLockAuthenticationResponse);
                        onReceivedListener.onReceived(response);
                    }

                    @Override
                    public void onFailed(CynefenError error) {
                        listener.onResult(new CynefenResult(FAILED, accessPointPath, error, null));
                    }
                });
            } else {
                listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenOnairErrors.getOnAirAuthenticationMissingData(), null));
            }

        } catch (CynefenSDKInitializationException e) {
            // An init failure here is reported with the missing-authentication-data error, not the
            // not-initialized error used in the provide path.
            listener.onResult(new CynefenResult(FAILED, accessPointPath, CynefenOnairErrors.getOnAirAuthenticationMissingData(), null));
        }
    }

    private ArrayList<CynefenBLECredential> getAllCynefenBLECredentialsFromPasses(List<CynefenOnairPass> cynefenOnairPasses) {
        ArrayList<CynefenBLECredential> cynefenBLECredentials = new ArrayList<>();

        // One credential is built for each Wavelynx or Allegion point, with a one-element reader
        // list, so a pass with three such doors adds three credentials that share its BLE
        // credential.
        for (CynefenOnairPass pass : cynefenOnairPasses) {
            for (CynefenSite site : pass.getSites()) {
                for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {

                    DoorType doorType = getDoorType(accessPoint);
                    // Points with no door type are skipped here, and INTERNET points fall through
                    // the switch without a matching case, so neither adds a credential.
                    if (doorType == null) continue;
                    switch (doorType) {
                        case WAVELYNX:
                        case ALLEGION: {
                            // The time frame is the pass value as stored, with no default used
                            // when it is 0, unlike constructSelectedAccessPoint. The minimum
                            // signal strength is fixed at -85.
                            CynefenBLECredential cynefenBLECredential = new CynefenBLECredential(
                                    pass.getCynefenOnairPassCredentials().getUserId(),
                                    pass.getBleCredential(),
                                    new ArrayList<ReaderData>() {{
                                        // The reader id comes from the Bluetooth reader when there
                                        // is one, otherwise from the control-lock serial number,
                                        // otherwise it is empty. A point with no reader and a
                                        // serial of S gets S.
                                        String readerUid = accessPoint.getBluetoothReader() == null ? (accessPoint.getControlLockSerialNumber() == null ? "" : accessPoint.getControlLockSerialNumber()) : accessPoint.getBluetoothReader().getReaderUid();
                                        String accessPointId = accessPoint.getId();
                                        String siteId = String.valueOf(site.getId());
                                        String passId = pass.getPassId();
                                        AccessPointPath accessPointPath = new AccessPointPath(accessPointId, siteId, passId);
                                        // A missing device type becomes an empty string, so
                                        // ReaderData never receives null for it.
                                        String deviceType = accessPoint.getControlLockDeviceType() != null ? accessPoint.getControlLockDeviceType() : "";
                                        add(new ReaderData(readerUid, accessPointPath, doorType, deviceType));
                                    }},
                                    pass.getBleAuthTimeFrame(),
                                    -85
                            );

                            cynefenBLECredentials.add(cynefenBLECredential);
                        }
                        break;
                    }
                }
            }
        }

        return cynefenBLECredentials;
    }

    private ArrayList<CynefenBLECredential> getCynefenBLECredentialsFromSelectedAccessPoint(CynefenSelectedAccessPoint selectedAccessPoint) {
        ArrayList<CynefenBLECredential> cynefenBLECredentials = new ArrayList<>();

        // Only Bluetooth door types produce a credential. Any other type returns an empty list,
        // which the BLE service receives as is.
        if (selectedAccessPoint.getDoorType() == DoorType.WAVELYNX || selectedAccessPoint.getDoorType() == DoorType.ALLEGION) {
            // Time frame, reader id, device model and minimum signal strength all come from the
            // selected point, so the values set in constructSelectedAccessPoint reach the reader
            // unchanged.
            CynefenBLECredential cynefenBLECredential = new CynefenBLECredential(
                    selectedAccessPoint.getPassCredentials().getUserId(),
                    selectedAccessPoint.getBleCredentials(),
                    new ArrayList<ReaderData>(){{
                        add(new ReaderData(
                                selectedAccessPoint.getReaderUid(),
                                selectedAccessPoint.getAccessPointPath(),
                                selectedAccessPoint.getDoorType(),
                                selectedAccessPoint.getDeviceModelId())
                        );
                    }},
                    selectedAccessPoint.getTimeFrame(),
                    selectedAccessPoint.getMinimumAllowedRssi()
            );

            cynefenBLECredentials.add(cynefenBLECredential);
        }

        return cynefenBLECredentials;
    }

    private void constructSelectedAccessPoint(CynefenOnairPass pass, CynefenSite site, CynefenAccessPoint accessPoint, String accessPointId) {
        // Starts with the Bluetooth reader id, or null when the point has no reader. Allegion
        // doors replace it below.
        String blueToothMacAddress = accessPoint.getBluetoothReader() != null ? accessPoint.getBluetoothReader().getReaderUid() : null;
        int bleAuthTimeFrame = BleConstants.DEFAULT_BLE_AUTH_TIME_FRAME;

        // A stored value of 0 means none was given. For example, a pass with 0 gets
        // BleConstants.DEFAULT_BLE_AUTH_TIME_FRAME, while a pass with 30 keeps 30.
        if (pass.getBleAuthTimeFrame() != 0) {
            bleAuthTimeFrame = pass.getBleAuthTimeFrame();
        }

        DoorType doorType = getDoorType(accessPoint);
        // Every door that is not Allegion keeps the "Wavelynx" model id, including INTERNET and
        // doors with no type.
        String deviceModelId = "Wavelynx";

        // For Allegion, the control-lock serial number takes the place of the reader id and its
        // device type becomes the model id, so getReaderUid later returns the serial number.
        if (doorType == DoorType.ALLEGION) {
            blueToothMacAddress = accessPoint.getControlLockSerialNumber();
            deviceModelId = accessPoint.getControlLockDeviceType();
        }

        // The result is stored in the shared field instead of being returned. Callers read
        // selectedAccessPoint after their loops to learn whether a match was found.
        selectedAccessPoint = new CynefenSelectedAccessPoint(
                new AccessPointPath(
                        accessPointId,
                        String.valueOf(site.getId()),
                        pass.getPassId()),
                doorType,
                pass.getCynefenOnairPassCredentials(),
                accessPoint.isTwoFactorEnabled(),
                bleAuthTimeFrame,
                blueToothMacAddress,
                pass.getBleCredential(),
                deviceModelId
        );
    }

    private DoorType getDoorType(CynefenAccessPoint accessPoint) {
        return accessPoint.getDoorType();
    }

    /**
     * Returns null when no point has that id, and callers turn null into a
     * missing-authentication-data failure. Because break leaves only the innermost loop, a later
     * pass with the same id supplies the tokens.
     */
    private CynefenTokens getCynefenTokensByAccessPointId(String accessPointId, ArrayList<CynefenOnairPass> cynefenOnairPasses) {
        CynefenTokens tokens = null;

        for (CynefenOnairPass pass : cynefenOnairPasses) {
            for (CynefenSite site : pass.getSites()) {
                for (CynefenAccessPoint accessPoint : site.getAccessPoints()) {
                    // If access point is found, set tokens to tokens from pass
                    if (accessPoint.getId().equals(accessPointId)) {
                        tokens = pass.getCynefenOnairPassCredentials().getTokens();

                        break; // Break the innermost loop
                    }
                }
            }
        }

        return tokens;
    }

}

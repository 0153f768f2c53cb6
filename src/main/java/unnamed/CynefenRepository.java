/*
 * Turns the Cynefen SDK's callbacks into RxJava streams. Both unlock calls send the SDK's
 * communication results to onResult, which moves the process past its verification step and
 * settles the Single on unlock or failure. If the SDK is not initialised, its exception becomes
 * the stream's error. The favourites stream flattens passes, then sites, then access points into
 * one list of CynefenAccessPoint.
 */
package unnamed;

import com.cynefen.sdk.CynefenSDKInitializationException;
import com.cynefen.sdk.access.CynefenSDKAccess;
import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.model.CynefenResult;
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSDKLocallyStoredPassesListener;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSite;
import com.cynefen.sdk.onair.repository.CynefenSDKOnair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import kotlin.Unit;

/** Cynefen door access through the Cynefen SDK and the passes it keeps on the phone. */
public final class CynefenRepository {

    /** Emits once the door is unlocked; fails with the SDK's error message otherwise. */
    public Single<Unit> openAccessPoint(String accessPointId) {
        // Single.create defers the work, so each subscription starts a new lookup and unlock with
        // the SDK.
        return Single.create(emitter -> {
            try {
                CynefenSDKAccess access = CynefenSDKAccess.getInstance();
                access.getSelectedAccessPointFromId(accessPointId, new com.cynefen.sdk.onair.interfaces.IOnRetrieveSelectedAccessPointListener() {
                    @Override
                    public void onFailed(CynefenError error) {
                        // tryOnError drops the error quietly if the subscriber has already
                        // disposed, rather than sending it to the global RxJava handler.
                        emitter.tryOnError(new IllegalStateException(error.getMessage()));
                    }

                    @Override
                    public void onSuccess(com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint selectedAccessPoint) {
                        // The unlock starts only after the id has resolved to the SDK's selected
                        // access point.
                        access.unlockAccessPoint(selectedAccessPoint, null, result -> onResult(result, emitter));
                    }
                });
            } catch (CynefenSDKInitializationException e) {
                emitter.tryOnError(e);
            }
        });
    }

    /** Over BLE, the door whose reader is nearest among those of the stored passes; emits once it is unlocked. */
    public Single<Unit> openNearestAccessPoint() {
        return Single.create(emitter -> {
            try {
                CynefenSDKAccess.getInstance().unlockNearestBLEAccessPoint(null, result -> onResult(result, emitter));
            } catch (CynefenSDKInitializationException e) {
                emitter.tryOnError(e);
            }
        });
    }

    /** Goes on past the SDK's verification step; the unlock or the failure ends the call. */
    private static void onResult(CynefenResult result, SingleEmitter<Unit> emitter) {
        // Any state other than these three is ignored and leaves the Single pending until a later
        // callback arrives.
        if (result.getState() == AccessPointCommunicationState.SHOULD_CONTINUE) {
            // Answering true lets the SDK go on with the unlock; it later reports UNLOCKED or
            // FAILED through this same method.
            result.getShouldContinueListener().onDecision(true);
        } else if (result.getState() == AccessPointCommunicationState.UNLOCKED) {
            emitter.onSuccess(Unit.INSTANCE);
        } else if (result.getState() == AccessPointCommunicationState.FAILED) {
            emitter.tryOnError(new IllegalStateException(result.getError().getMessage()));
        }
    }

    /** The doors of every pass stored on the phone. */
    public Flowable<List<CynefenAccessPoint>> observeFavouriteAccessPoints() {
        // The SDK callback emits one list and does not complete the stream. LATEST keeps only the
        // newest list for a slow consumer.
        return Flowable.create(emitter -> CynefenSDKOnair.getInstance().retrieveSDKLocallyStoredPasses(new IOnRetrieveSDKLocallyStoredPassesListener() {
            @Override
            public void onFailed(CynefenError error) {
                emitter.tryOnError(new IllegalStateException(error.getMessage()));
            }

            @Override
            public void onSuccess(LinkedHashMap<String, CynefenOnairPass> passes) {
                List<CynefenAccessPoint> accessPoints = new ArrayList<>();
                // A null map yields an empty list instead of an error.
                if (passes != null) {
                    for (CynefenOnairPass pass : passes.values()) {
                        for (CynefenSite site : pass.getSites()) {
                            for (com.cynefen.sdk.onair.model.CynefenAccessPoint point : site.getAccessPoints()) {
                                accessPoints.add(new CynefenAccessPoint(point.getId(), point.getName()));
                            }
                        }
                    }
                }
                // Called once per retrieval with the access points in the map's insertion order,
                // flattened through each site.
                emitter.onNext(accessPoints);
            }
        }), BackpressureStrategy.LATEST);
    }
}

/*
 * Contract for devices and what can be done to them: listing devices with their features,
 * favourites, renaming and moving them, unlock-device lists, door access and unlocking, and unit
 * door codes. Most calls return LiveData that emits a Resource-wrapped result. Methods that take a
 * Kotlin Continuation and return Object are suspend functions as Java sees them: the Object is
 * either the result or the coroutine suspension marker. One unlock method reports only through the
 * nested UnlockCallback.
 */
package com.sollarix.core.repository.device;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.amadeo.AmadeoDoorAccess;
import com.sollarix.core.model.cynefen.DigitalInvitation;
import com.sollarix.core.model.cloudonly.UnlockDevicesList;
import com.sollarix.core.model.device.DeviceWithFeatures;
import com.sollarix.core.model.doorcode.DoorCodeDetail;
import com.sollarix.core.model.saltosvn.SaltoSvnDoorAccess;
import com.sollarix.core.model.saltosvn.SaltoSvnMobileKey;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DeviceRepository {

    LiveData<Resource<List<DeviceWithFeatures>>> getFavoriteDevicesForCurrentUnit(boolean shouldLoad);

    LiveData<Resource<List<DeviceWithFeatures>>> getDevices(List<Long> categoryIds);

    LiveData<Resource<DeviceWithFeatures>> getDevice(long deviceId);

    LiveData<Boolean> toggleFavoriteDevice(long deviceId);

    LiveData<Boolean> setOutletAsLight(long outletId, boolean isLight);

    LiveData<Resource<Boolean>> updateDeviceNameAndIcon(long deviceId, String newName, String newIcon);

    LiveData<Resource<Boolean>> updateDeviceName(long deviceId, String newName);

    LiveData<Boolean> moveDeviceToRoom(long deviceId, long roomId);

    /**
     * Two overloads share this name. The no-argument form resumes with a list of
     * UnlockDevicesList. The other takes a device id and a favourite flag and resumes with Unit,
     * so callers pick one by its parameters.
     */
    Object updateFavoriteUnlockDevices(Continuation<? super List<UnlockDevicesList>> continuation);

    Object updateFavoriteUnlockDevices(long deviceId, boolean isFavorite, Continuation<? super Unit> continuation);

    Object updateRecentUnlockDevices(long fullDeviceEntityId, boolean mUseCompactView, Continuation<? super Unit> continuation);

    /**
     * The boxed Boolean parameters can receive null from Java callers, unlike the primitive
     * isFavorite. Implementations must therefore handle null for isOnline, isCloudOnly, isShiftE
     * and isLock.
     */
    Object updateUnlockDevices(long shiftFId, long deviceId, String unlockId, String roomNames,
                               String lockName, boolean isFavorite, Boolean isOnline, String id,
                               Boolean isCloudOnly, Boolean isShiftE, Boolean isLock, String unlockDeviceType,
                               Continuation<? super Unit> continuation);

    //ACCESS
    LiveData<Resource<List<SaltoSvnDoorAccess>>> getSaltoDoorAccessForCurrentUser();

    LiveData<Resource<List<AmadeoDoorAccess>>> getAmadeoDoorAccessForCurrentUser();

    LiveData<Resource<SaltoSvnMobileKey>> getSaltoSvnMobileKeyForCurrentBuilding();

    /**
     * Returns nothing. The only completion signal is UnlockCallback.onUnlocked, and that callback
     * declares no failure method.
     */
    void unlockSaltoSvnLock(String ckid, Context context, UnlockCallback unlockCallback);

    /**
     * Has a single abstract method, so a Java lambda or method reference can be passed as the
     * callback.
     */
    public interface UnlockCallback{
        void onUnlocked();
    }

    /**
     * Unlike the callback-based unlock above, this takes a Location and reports its outcome as a
     * Resource-wrapped Boolean in LiveData.
     */
    LiveData<Resource<Boolean>> unlockAmadeoDoorForCurrentUser(Location location);
    LiveData<Resource<DigitalInvitation>> getDigitalInvitation(int deviceId);

    Object getCynefenUnlockDevicesList(Continuation<? super List<UnlockDevicesList>> continuation);
    Object savedCynefenUnlockDevicesList(List<UnlockDevicesList> unlockDevicesList, Continuation<? super Unit> continuation);
    Object deleteDeviceList(long shiftFLocalId, Continuation<? super Unit> continuation);

    //DOOR CODE
    LiveData<Resource<DoorCodeDetail>> getUnitDoorCodeDetailForDevice(long deviceId);
    LiveData<Resource<List<DoorCodeDetail>>> getUnitDoorCodeDetailsForDevices(List<Long> deviceIds);
    LiveData<Resource<Boolean>> updateUnitDoorCodeForDevice(long deviceId, String doorCode);

}

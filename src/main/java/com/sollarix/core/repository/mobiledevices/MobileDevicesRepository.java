/*
 * Declares registration of the user's mobile device, given an Android Context and a phone number.
 * The outcome comes back as a Resource-wrapped Boolean.
 */
package com.sollarix.core.repository.mobiledevices;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;

public interface MobileDevicesRepository {

    LiveData<Resource<Boolean>> registerMobileDevice(Context context, String userPhoneNumber);
}

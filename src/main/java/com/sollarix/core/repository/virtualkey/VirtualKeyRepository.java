/*
 * Declares virtual key operations. One key being created is held temporarily and can be read as
 * LiveData or deleted. Creating, updating, deleting and resending keys return LiveData of a
 * Resource, and delete and resend come in both single-id and list forms.
 */
package com.sollarix.core.repository.virtualkey;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.virtualkey.PendingVirtualKey;

import java.util.List;

public interface VirtualKeyRepository {
    LiveData<PendingVirtualKey> getVirtualKeyBeingCreated();

    void saveVirtualKeyBeingCreatedTemporarily(PendingVirtualKey virtualKeyBeingCreated);

    void deleteVirtualKeyBeingCreated();

    /**
     * Unlike the scene repository's create method, this one takes the unit id explicitly.
     */
    LiveData<Resource<Boolean>> createVirtualKeyForCurrentUnit(long currentUnitId, PendingVirtualKey virtualKey);

    LiveData<Resource<Boolean>> deleteVirtualKey(long virtualKeyId);

    LiveData<Resource<Boolean>> deleteVirtualKeys(List<Long> virtualKeyIds);

    LiveData<Resource<Boolean>> resendVirtualKey(long virtualKeyId);

    LiveData<Resource<Boolean>> resendVirtualKeys(List<Long> virtualKeyIds);

    LiveData<Resource<Boolean>> updateExistingVirtualKey(long currentUnitId, long virtualKeyId, PendingVirtualKey virtualKey);
}

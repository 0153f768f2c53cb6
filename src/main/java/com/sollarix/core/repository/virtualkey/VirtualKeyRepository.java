package com.sollarix.core.repository.virtualkey;

import androidx.lifecycle.p;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.virtualkey.PendingVirtualKey;

import java.util.List;

public interface VirtualKeyRepository {
    /**
     * As with scenes, only one key being created is held at a time.
     */
    p<PendingVirtualKey> getVirtualKeyBeingCreated();

    void saveVirtualKeyBeingCreatedTemporarily(PendingVirtualKey virtualKeyBeingCreated);

    void deleteVirtualKeyBeingCreated();

    /**
     * The current unit id is passed in by the caller.
     */
    p<Resource<Boolean>> createVirtualKeyForCurrentUnit(long currentUnitId, PendingVirtualKey virtualKey);

    p<Resource<Boolean>> deleteVirtualKey(long virtualKeyId);

    p<Resource<Boolean>> deleteVirtualKeys(List<Long> virtualKeyIds);

    p<Resource<Boolean>> resendVirtualKey(long virtualKeyId);

    p<Resource<Boolean>> resendVirtualKeys(List<Long> virtualKeyIds);

    /**
     * Needs both the unit id and the id of the existing key being replaced.
     */
    p<Resource<Boolean>> updateExistingVirtualKey(long currentUnitId, long virtualKeyId, PendingVirtualKey virtualKey);
}

/*
 * Declares storage for pending routine trigger deletions. It offers a synchronous check, an
 * observable read of the list, a save that takes the whole list, and a clear.
 */
package com.sollarix.core.repository.trigger;

import androidx.lifecycle.LiveData;

import com.sollarix.core.model.trigger.PendingRoutineTriggerDeletion;

import java.util.List;

public interface TriggerRepository {
    boolean hasPendingRoutineTriggerDeletions();

    LiveData<List<PendingRoutineTriggerDeletion>> getPendingRoutineTriggerDeletions();

    void savePendingRoutineTriggerDeletions(List<PendingRoutineTriggerDeletion> pendingRoutineTriggerDeletions);

    void clearPendingRoutineTriggerDeletions();
}

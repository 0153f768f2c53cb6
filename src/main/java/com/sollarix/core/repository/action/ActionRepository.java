/*
 * Declares storage for unsaved edits to scenes and routines, with a parallel set of methods for
 * each: pending actions and pending deletions can be observed through LiveData or read as a plain
 * list, saved, removed per device, cleared, then created and submitted for one scene or routine
 * with a LiveData<Boolean> result.
 */
package com.sollarix.core.repository.action;

import androidx.lifecycle.LiveData;

import com.sollarix.core.model.action.PendingRoutineAction;
import com.sollarix.core.model.action.PendingRoutineActionDeletion;
import com.sollarix.core.model.action.PendingSceneAction;
import com.sollarix.core.model.action.PendingSceneActionDeletion;

import java.util.List;

public interface ActionRepository {

    ///////////////////////////////////////////////////////////////////////////
    // Pending Scene Edits
    ///////////////////////////////////////////////////////////////////////////

    LiveData<List<PendingSceneAction>>         getPendingSceneActions();
    /**
     * The Once variants return a plain List instead of LiveData, so the caller gets the contents
     * at call time and sees no later updates.
     */
    List<PendingSceneAction>            getPendingSceneActionsOnce();

    void savePendingSceneActions(List<PendingSceneAction> pendingSceneActions);
    void removePendingActionsForDeviceInScene(long sceneId, long deviceId);
    /**
     * Unlike removePendingActionsForDeviceInScene, this also takes an actionId, so it targets one
     * action; the routine counterpart instead takes a deviceActionIndex.
     */
    void removeActionsForDeviceInScene(long sceneId, long deviceId, long actionId);
    /**
     * Clears both pending actions and pending deletions in one call, covering both lists read
     * through the methods above.
     */
    void clearPendingSceneActionsAndDeletions();

    LiveData<List<PendingSceneActionDeletion>>         getPendingSceneActionDeletions();
    List<PendingSceneActionDeletion>            getPendingSceneActionDeletionsOnce();

    LiveData<Boolean>  createPendingSceneActionsForScene(long sceneId, List<PendingSceneAction> pendingSceneActions);
    /**
     * Takes only the sceneId, so it acts on pending actions already held for that scene rather
     * than on a list passed in.
     */
    LiveData<Boolean>  submitPendingSceneActionsForScene(long sceneId);

    ///////////////////////////////////////////////////////////////////////////
    // Pending Routine Edits
    ///////////////////////////////////////////////////////////////////////////

    LiveData<List<PendingRoutineAction>>               getPendingRoutineActions();
    List<PendingRoutineAction>                  getPendingRoutineActionsOnce();

    void savePendingRoutineActions(List<PendingRoutineAction> pendingRoutineActions);
    void removePendingActionsForDeviceInRoutine(long routineId, long deviceId);
    void removeActionForDeviceInRoutine(long routineId, long deviceId, long deviceActionIndex);
    void clearPendingRoutineActionsAndDeletions();

    LiveData<List<PendingRoutineActionDeletion>>       getPendingRoutineActionDeletions();
    List<PendingRoutineActionDeletion>          getPendingRoutineActionDeletionsOnce();

    LiveData<Boolean>  createPendingRoutineActionsForRoutine(long routineId, List<PendingRoutineAction> pendingRoutineActions);
    LiveData<Boolean>  submitPendingRoutineActionsForRoutine(long routineId);
}

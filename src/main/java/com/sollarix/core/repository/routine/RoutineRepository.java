/*
 * Contract for the current unit's routines: listing, loading, toggling, creating, deleting and
 * previewing them, and setting their triggers, conditions and actions. Most setters come in pairs.
 * One form takes a saved routine's id and emits a Long. The other takes a PendingRoutine and emits
 * a PendingRoutine. A separate group stores one in-progress PendingRoutine: save it, observe it,
 * then clear it.
 */
package com.sollarix.core.repository.routine;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.action.PendingRoutineAction;
import com.sollarix.core.model.action.PendingRoutineActionDeletion;
import com.sollarix.core.model.routine.PendingRoutine;
import com.sollarix.core.model.routine.RecentRoutine;
import com.sollarix.core.model.routine.Routine;
import com.sollarix.core.model.routine.RoutineWithTriggersAndActions;
import com.sollarix.core.model.trigger.PendingRoutineTrigger;
import com.sollarix.core.model.trigger.RoutineTriggerType;

import java.util.List;

public interface RoutineRepository {

    LiveData<Resource<List<Routine>>> getRoutinesForCurrentUnit();

    LiveData<Resource<List<RecentRoutine>>> getRecentRoutinesForCurrentUnit();

    LiveData<Resource<RoutineWithTriggersAndActions>> getRoutine(long routineId, boolean shouldLoad);

    LiveData<Resource<Boolean>> toggleRoutine(long routineId, boolean enabled);

    /**
     * Takes no routine id, only an event type id and two flags, so this call's arguments don't
     * name the routine it applies to.
     */
    LiveData<Resource<Boolean>> sendNotificationAsRoutineAction(long eventTypeId,
                                                                boolean triggerNewActions,
                                                                boolean toggledOn);

    LiveData<Resource<Boolean>> setSceneAsRoutineAction(long routineId, long sceneId);

    LiveData<Resource<Boolean>> createRoutineForCurrentUnit(PendingRoutine pendingRoutine);

    /**
     * Returns a plain Boolean LiveData instead of the Resource wrapper used by the other mutations
     * here.
     */
    LiveData<Boolean> deleteRoutine(long routineId);

    // Temporary storage for a routine that is being created.
    void saveRoutineBeingCreatedTemporarily(PendingRoutine pendingRoutine);

    LiveData<PendingRoutine> getRoutineBeingCreated();

    void deleteRoutineBeingCreated();

    LiveData<Resource<List<RoutineTriggerType>>> getAvailableRoutineTriggerTypes();

    /**
     * Saved-routine form: takes the routine id and emits a Long. Its pending counterpart below
     * takes and emits a PendingRoutine instead.
     */
    LiveData<Resource<Long>> setRoutineTriggerTypeForRoutine(long routineId, RoutineTriggerType routineTriggerType);

    LiveData<Resource<PendingRoutine>> setRoutineTriggerTypeForPendingRoutine(RoutineTriggerType routineTriggerType,
                                                                              PendingRoutine pendingRoutine);

    LiveData<Resource<Long>> updateTimeOfDayForRoutine(long routineId,
                                                       String daysAvailable,
                                                       boolean enabled,
                                                       String startTime,
                                                       String endTime);

    LiveData<Resource<Long>> updateNameAndDescriptionForRoutine(long routineId,
                                                                String routineName,
                                                                String routineDescription);

    LiveData<Resource<Long>> setDeviceTriggerForRoutine(long routineId, PendingRoutineTrigger pendingRoutineTrigger);

    LiveData<Resource<PendingRoutine>> setDeviceTriggerForPendingRoutine(PendingRoutineTrigger pendingRoutineTrigger,
                                                                         PendingRoutine pendingRoutine);

    /**
     * Sets days and availability times on a pending routine. The next method takes the same two
     * strings plus an enabled flag and a trigger action type name.
     */
    LiveData<Resource<PendingRoutine>> setTimeOfDayTriggersForPendingRoutine(String daysAvailable,
                                                                             String availabilityTimes,
                                                                             PendingRoutine pendingRoutine);

    LiveData<Resource<PendingRoutine>> setTimeAndDayConditionsForPendingRoutine(String daysAvailable,
                                                                                String availabilityTimes,
                                                                                boolean availabilityEnabled,
                                                                                String triggerActionTypeName,
                                                                                PendingRoutine pendingRoutine);

    /**
     * Three preview variants follow: a saved routine by id, a PendingRoutine, and a saved routine
     * combined with pending action additions and deletions.
     */
    LiveData<Resource<Boolean>> previewRoutine(long routineId);

    LiveData<Resource<Boolean>> previewPendingRoutine(PendingRoutine pendingRoutine);

    LiveData<Resource<Boolean>> previewRoutineWithPendingRoutineActionsAndDeletions(long routineId,
                                                                                    List<PendingRoutineAction> pendingRoutineActions,
                                                                                    List<PendingRoutineActionDeletion> pendingRoutineActionDeletions);
}

package com.sollarix.core.model.routine;

public class RoutineWithTriggersAndActions {
}

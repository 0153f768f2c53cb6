package com.sollarix.core.model.routine;

import java.util.List;

/** A routine with what triggers it and the actions it runs (as text). */
public class RoutineWithTriggersAndActions {
    public long id;
    public String name;
    public String description;
    public boolean enabled;
    public String trigger;
    public List<String> actions;
}

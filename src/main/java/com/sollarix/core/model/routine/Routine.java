package com.sollarix.core.model.routine;

/** A routine of the unit, as listed. */
public class Routine {
    public long id;
    public String name;
    public boolean enabled;
}

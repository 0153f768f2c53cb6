package com.sollarix.core.model.scene;

/** A scene of the unit, as listed. */
public class Scene {
    public long id;
    public String name;
    public boolean favorite;
}

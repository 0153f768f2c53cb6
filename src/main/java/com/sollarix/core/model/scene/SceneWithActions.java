package com.sollarix.core.model.scene;

import java.util.List;

/** A scene with the device actions it runs (as text). */
public class SceneWithActions {
    public long id;
    public String name;
    public List<String> actions;
}

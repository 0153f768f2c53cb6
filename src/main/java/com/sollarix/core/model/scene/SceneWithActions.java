package com.sollarix.core.model.scene;

import java.util.List;

/** A scene with the device actions it runs (as text), and whether the resident marked it a favourite. */
public class SceneWithActions {
    public long id;
    public String name;
    public boolean favorite;
    public List<String> actions;
}

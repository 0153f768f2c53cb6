package com.sollarix.core.model.scene;

public class SceneWithActions {
}

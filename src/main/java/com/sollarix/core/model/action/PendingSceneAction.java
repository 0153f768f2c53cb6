/*
 * Declares an empty class with no fields, methods or state.
 */
package com.sollarix.core.model.action;

public class PendingSceneAction {
}

/*
 * Declares an empty class; instances hold no data or behaviour.
 */
package com.sollarix.core.model.action;

public class PendingSceneActionDeletion {
}

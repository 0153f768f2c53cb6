/*
 * Declares an empty class that holds no state or methods.
 */
package com.sollarix.core.model.trigger;

public class PendingRoutineTrigger {
}

/*
 * Declares an empty class with no fields, methods or state.
 */
package com.sollarix.core.model.trigger;

public class RoutineTriggerType {
}

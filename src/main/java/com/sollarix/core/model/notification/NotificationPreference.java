/*
 * Declares an empty class with no fields, methods or state.
 */
package com.sollarix.core.model.notification;

public class NotificationPreference {
}

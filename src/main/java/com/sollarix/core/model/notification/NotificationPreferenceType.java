/*
 * Lists notification preference types a user may set, each carrying a string equal to its constant
 * name; it shares several names with the notification categories but has GUEST_LOCK and
 * ROOMMATE_LOCK instead of door lock entries.
 */
package com.sollarix.core.model.notification;

/**
 * Enum to represent notification preferences that may be set by a user.
 */
public enum NotificationPreferenceType {
  GUEST_LOCK("GUEST_LOCK"),
  ROOMMATE_LOCK("ROOMMATE_LOCK"),
  PROPERTY_MANAGEMENT("PROPERTY_MANAGEMENT"),
  LEAK_ALERT("LEAK_ALERT"),
  BUTTERFLYMX_CALL("BUTTERFLYMX_CALL"),
  BUTTERFLYMX_DOOR_RELEASE("BUTTERFLYMX_DOOR_RELEASE"),
  UPCOMING_RESERVATION("UPCOMING_RESERVATION"),
  UNKNOWN("UNKNOWN");

  private final String notificationPreferenceTypeString;

  NotificationPreferenceType(String notificationPreferenceTypeString) {
    this.notificationPreferenceTypeString = notificationPreferenceTypeString;
  }

  /**
   * Returns the stored string, which for each constant equals name(), such as GUEST_LOCK giving
   * "GUEST_LOCK".
   */
  public final String getNotificationPreferenceTypeString$core_sollarixRelease() {
    return notificationPreferenceTypeString;
  }
}

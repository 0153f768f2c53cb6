/*
 * Lists the notification categories, each paired with a string identical to the constant's own
 * name, with UNKNOWN as a catch-all value.
 */
package com.sollarix.core.model.notification;

/**
 * User-facing notifications fall into one of these categories.
 */
public enum NotificationCategory {
  DOOR_LOCKED("DOOR_LOCKED"),
  DOOR_UNLOCKED("DOOR_UNLOCKED"),
  ROUTINE_FIRED("ROUTINE_FIRED"),
  PROPERTY_MANAGEMENT("PROPERTY_MANAGEMENT"),
  SOLLARIX_ADMIN("SOLLARIX_ADMIN"),
  LEAK_ALERT("LEAK_ALERT"),
  BUTTERFLYMX_CALL("BUTTERFLYMX_CALL"),
  BUTTERFLYMX_CALL_MISSED("BUTTERFLYMX_CALL_MISSED"),
  BUTTERFLYMX_DOOR_RELEASE("BUTTERFLYMX_DOOR_RELEASE"),
  UPCOMING_RESERVATION("UPCOMING_RESERVATION"),
  UNKNOWN("UNKNOWN");

  private final String notificationCategoryString;

  NotificationCategory(String notificationCategoryString) {
    this.notificationCategoryString = notificationCategoryString;
  }

  /**
   * Returns the constructor string; for every constant shown this equals name(), e.g. LEAK_ALERT
   * gives "LEAK_ALERT".
   */
  public final String getNotificationCategoryString() {
    return notificationCategoryString;
  }
}

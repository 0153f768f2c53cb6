package com.welravia.mainapp.profile.model

/** The kinds of notification of the old preferences model; id is the server's type id. */
enum class NotificationType(val id: String) {
    NewEventsNotification("NewEventsNotification"),
    StaffSendsEmailToResidents("StaffSendsEmailToResidents"),
    NewMaintenanceRequestsNotification("NewMaintenanceRequestsNotification"),
    SurveyNotification("SurveyNotification"),
    CalendarNotification("CalendarNotification"),
    KeyLinkSystemNotification("KeyLinkSystemNotification"),
    NewBulletinBoardPostNotification("NewBulletinBoardPostNotification"),
    FriendRequestNotification("FriendRequestNotification");

    companion object {
        fun fromId(id: String?): NotificationType? = values().firstOrNull { it.id == id }
    }
}

package com.welravia.mainapp.profile.model

/** The categories of the beta preferences model, by the server's category id. */
enum class NotificationCategoryType(val remoteId: String) {
    Deliveries("deliveries"), RepairRequests("repair-requests"), Announcements("announcements"), Events("events");

    companion object {
        fun fromRemoteId(remoteId: String?): NotificationCategoryType? = values().firstOrNull { it.remoteId == remoteId }
    }
}

package com.welravia.mainapp.profile.model

/** The options of a beta category, by the server's option id. */
enum class NotificationOptionType(val remoteId: String) {
    Created("created"), Updated("updated"), Reminder("reminder");

    companion object {
        fun fromRemoteId(remoteId: String?): NotificationOptionType? = values().firstOrNull { it.remoteId == remoteId }
    }
}

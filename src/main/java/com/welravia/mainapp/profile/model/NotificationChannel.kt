package com.welravia.mainapp.profile.model

/** A way a notification reaches the resident; id is the server's name for it. */
enum class NotificationChannel(val id: String) {
    Email("Email"), Sms("Sms"), VoiceMessage("VoiceMessage"), None("None");

    companion object {
        /** An unknown id reads as None. */
        fun fromId(id: String?): NotificationChannel = values().firstOrNull { it.id == id } ?: None
    }
}

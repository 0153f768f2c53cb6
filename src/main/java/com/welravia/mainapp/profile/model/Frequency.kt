package com.welravia.mainapp.profile.model

/** How often a notification is sent; id is the server's name for it. */
enum class Frequency(val id: String) {
    Immediately("Immediately"), Daily("Daily"), Weekly("Weekly");

    companion object {
        fun fromId(id: String?): Frequency? = values().firstOrNull { it.id == id }
    }
}

package com.welravia.mainapp.profile.model

/** When an enabled beta option is sent; guid is the server's id of the timing, null when none is set. */
enum class DeliveryTiming(val guid: String?) {
    AsItOccurs("as-it-occurs"), DailyDigest("daily-digest"), NotSet(null);

    companion object {
        /** An unknown or missing guid reads as NotSet. */
        fun fromGuid(guid: String?): DeliveryTiming = values().firstOrNull { it.guid != null && it.guid == guid } ?: NotSet
    }
}

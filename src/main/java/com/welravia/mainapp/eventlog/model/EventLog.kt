/*
 * Flattens both stored event models into one screen value and replaces type and location with
 * their names.
 */
package com.welravia.mainapp.eventlog.model

import java.util.Date

/** One event of the event-log screen, from either storage model. */
data class EventLog(
        val localId: String,
        val remoteId: String?,
        val type: String?,
        val location: String?,
        val detail: String?,
        val openDate: Date?,
        val isAuthorized: Boolean,
        val authorizedName: String?
) {
    /**
     * Authorized whenever a pickup authorization exists; the name stays null when that
     * authorization has no user.
     */
    constructor(item: BLEventLogItem) : this(item.localId, item.remoteId, item.eventType?.name, item.eventLocation?.name, item.detail,
            item.openUtc, item.pickupAuthorization != null, item.pickupAuthorization?.user?.name)

    /**
     * Only the first authorization is read: a null or empty list gives false and a null name.
     */
    constructor(event: BLEventLog) : this(event.localId, event.remoteId, event.type?.name, event.location?.name, event.detail,
            event.openDateOld, event.authorizations?.firstOrNull()?.authorized == true, event.authorizations?.firstOrNull()?.authorizedName)
}

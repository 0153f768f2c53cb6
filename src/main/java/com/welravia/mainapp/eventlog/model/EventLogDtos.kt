package com.welravia.mainapp.eventlog.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The event-log service's list. */
class EventLogListDto(val entities: List<BLEventLogItem>)

/** A pickup authorization sent for one event. */
class AuthorizeDto(val remoteId: String, val openUtc: Date?)

/** The old service's answer to an authorization: whether the event is now authorized. */
class BLIsEventAuthorized(@SerializedName("IsAuthorized") val value: Boolean)

package com.welravia.mainapp.eventlog.model

import io.realm.RealmObject
import java.util.Date

/** Who may pick up a delivery (null: any resident of the unit) and when that was said. */
open class BLPickupAuthorization(
        var authorizedUtc: Date? = null,
        var user: BLPickupUser? = null
) : RealmObject()

open class BLPickupUser(
        var occupantId: String? = null,
        var name: String? = null
) : RealmObject()

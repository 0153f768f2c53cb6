package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenityReservationEditActivity : SimpleScreenActivity("Edit reservation") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationEditActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId, "reservationId" to reservationId)
    }
}

package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenityReservationActivityLogActivity : SimpleScreenActivity("Reservation activity log") {
    companion object {
        fun newIntent(
            context: Context,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationActivityLogActivity>(context, "reservationId" to reservationId)
    }
}

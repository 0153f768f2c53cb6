package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class ReservationV2WebViewActivity : SimpleScreenActivity("Reservation") {
    companion object {
        fun newIntent(
            context: Context,
            reservationRemoteId: String
        ): Intent = screenIntent<ReservationV2WebViewActivity>(context, "reservationRemoteId" to reservationRemoteId)
    }
}

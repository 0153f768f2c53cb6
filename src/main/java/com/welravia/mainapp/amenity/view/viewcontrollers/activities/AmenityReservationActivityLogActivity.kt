package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationRepository2
import unnamed.reservationRow
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Shows the arguments it was opened with and the data below. */
class AmenityReservationActivityLogActivity : SimpleScreenActivity("Reservation activity log"), KoinComponent {
    private val repository: AmenityReservationRepository2 by inject()

    /** The reservation as it changes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(repository.getLiveReservation(intent.getStringExtra("reservationId")!!).map { listOf(reservationRow(it)) })
    }

    companion object {
        fun newIntent(
            context: Context,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationActivityLogActivity>(context, "reservationId" to reservationId)
    }
}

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
class AmenityReservationEditActivity : SimpleScreenActivity("Edit reservation"), KoinComponent {
    private val repository: AmenityReservationRepository2 by inject()

    /** The reservation being edited. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(repository.getReservationSingle(intent.getStringExtra("reservationId")!!).map { listOf(reservationRow(it)) }.toFlowable())
    }

    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationEditActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId, "reservationId" to reservationId)
    }
}

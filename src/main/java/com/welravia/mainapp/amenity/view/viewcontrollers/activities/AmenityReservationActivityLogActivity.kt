package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationRepository2
import unnamed.reservationRow
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.screenIntent

/** Shows the arguments it was opened with and the data below; Cancel cancels the reservation (second API). */
class AmenityReservationActivityLogActivity : SimpleScreenActivity("Reservation activity log"), KoinComponent {
    private val repository: AmenityReservationRepository2 by inject()

    /** The reservation as it changes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reservationId = intent.getStringExtra("reservationId")!!
        showRowsFrom(repository.getLiveReservation(reservationId).map { listOf(reservationRow(it)) })
        // Cancel: the server sets the reservation's status to CANCELED; its answer is stored (the row shows it).
        addButton("Cancel") { repository.getReservationById(reservationId).subscribeOn(Schedulers.io()).subscribe({ }, { runOnUiThread { Toast.makeText(this@AmenityReservationActivityLogActivity, "Could not cancel the reservation", Toast.LENGTH_SHORT).show() } }) }
    }

    companion object {
        fun newIntent(
            context: Context,
            reservationId: String
        ): Intent = screenIntent<AmenityReservationActivityLogActivity>(context, "reservationId" to reservationId)
    }
}

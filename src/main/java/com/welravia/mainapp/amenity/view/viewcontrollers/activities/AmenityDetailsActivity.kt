/*
 * Loads one amenity by id from AmenityReservationRepository and shows its name, description and a
 * Reserve row after the argument rows. Tapping the row whose text is "Reserve" opens
 * AmenityReservationEditActivity for a new reservation of that amenity, passing the module name
 * on.
 */
package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.welravia.elle.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Shows the arguments it was opened with and the data below. */
class AmenityDetailsActivity : SimpleScreenActivity("Amenity"), KoinComponent {
    private val repository: AmenityReservationRepository by inject()

    /** The amenity's name and description, and "Reserve" (tap: a new reservation of it). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing amenityId throws here, before anything loads.
        val amenityId = intent.getStringExtra("amenityId")!!
        showRowsFrom(repository.getAmenity(amenityId).map { listOf("${it.name}", "${it.description}", "Reserve") }.toFlowable())
        findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { list, _, position, _ ->
            if (list.getItemAtPosition(position) == "Reserve") {
                // An empty reservationId is what the edit screen treats as a new reservation.
                startActivity(AmenityReservationEditActivity.newIntent(this, intent.getStringExtra("moduleName"), amenityId, ""))
            }
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String
        ): Intent = screenIntent<AmenityDetailsActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId)
    }
}

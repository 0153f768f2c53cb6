package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AmenityReservationRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Shows the arguments it was opened with and the data below. */
class AmenityDetailsActivity : SimpleScreenActivity("Amenity"), KoinComponent {
    private val repository: AmenityReservationRepository by inject()

    /** The amenity's name and description. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(repository.getAmenity(intent.getStringExtra("amenityId")!!).map { listOf("${it.name}", "${it.description}") }.toFlowable())
    }

    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String
        ): Intent = screenIntent<AmenityDetailsActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId)
    }
}

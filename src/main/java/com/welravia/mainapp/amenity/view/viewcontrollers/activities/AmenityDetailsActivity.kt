package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenityDetailsActivity : SimpleScreenActivity("Amenity") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?,
            amenityId: String
        ): Intent = screenIntent<AmenityDetailsActivity>(context, "moduleName" to moduleName, "amenityId" to amenityId)
    }
}

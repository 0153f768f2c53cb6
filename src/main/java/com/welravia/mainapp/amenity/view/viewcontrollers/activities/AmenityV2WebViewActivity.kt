package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenityV2WebViewActivity : SimpleScreenActivity("Amenity") {
    companion object {
        fun newIntent(
            context: Context,
            amenityRemoteId: String
        ): Intent = screenIntent<AmenityV2WebViewActivity>(context, "amenityRemoteId" to amenityRemoteId)
    }
}

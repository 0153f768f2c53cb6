package com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class OffersActivity : SimpleScreenActivity("Local offers") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<OffersActivity>(context, "moduleName" to moduleName)
    }
}

package com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class ServicesActivity : SimpleScreenActivity("Services") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<ServicesActivity>(context, "moduleName" to moduleName)
    }
}

package com.welravia.mainapp.servicesandoffers.view.providers.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class ProvidersActivity : SimpleScreenActivity("Local businesses") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<ProvidersActivity>(context, "moduleName" to moduleName)
    }
}

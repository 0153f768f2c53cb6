package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class SollarixThermostatActivity : SimpleScreenActivity("Thermostat") {
    companion object {
        fun newIntent(
            context: Context,
            thermostatId: Long
        ): Intent = screenIntent<SollarixThermostatActivity>(context, "thermostatId" to thermostatId)
    }
}

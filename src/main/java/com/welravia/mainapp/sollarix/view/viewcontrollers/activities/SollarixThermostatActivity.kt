package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sollarix.core.repository.device.DeviceRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** The thermostat it was opened for: its name and each feature's value, from the smart-home server. */
class SollarixThermostatActivity : SimpleScreenActivity("Thermostat") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showResource(get<DeviceRepository>().getDevice(intent.getLongExtra("thermostatId", 0))) { device ->
            listOf(device.name) + device.features.map { "${it.featureTypeCategory}: ${it.currentValue}" }
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            thermostatId: Long
        ): Intent = screenIntent<SollarixThermostatActivity>(context, "thermostatId" to thermostatId)
    }
}

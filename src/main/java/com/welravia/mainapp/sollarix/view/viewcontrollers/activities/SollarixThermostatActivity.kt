/*
 * Shows a thermostat device's name and feature values, with an input and a Set button for its set
 * point. showDevice loads the device and keeps its set-point feature. The Set button needs that
 * feature's id, so it does nothing until a load has found one. After an update that gives true,
 * the device is loaded again.
 */
package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sollarix.core.model.feature.Feature
import com.sollarix.core.model.feature.FeatureKt
import com.sollarix.core.repository.device.DeviceRepository
import com.sollarix.core.repository.feature.FeatureRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.addInput
import unnamed.screenIntent

/**
 * The thermostat it was opened for: its name and each feature's value, from the smart-home server. Set
 * sends the typed value as its set point (FeatureRepository.updateFeatureValue), then shows the device again.
 */
class SollarixThermostatActivity : SimpleScreenActivity("Thermostat") {
    private var setPoint: Feature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val value = addInput("Set point")
        addButton("Set") {
            // Until a load finds a set-point feature, whether nothing has loaded yet or the device
            // has none, the tap is ignored.
            val feature = setPoint ?: return@addButton
            // Text that is not a number is ignored, e.g. an empty field or "21,5". "21.5" sends
            // 21.5f.
            val newValue = value.text.toString().toFloatOrNull() ?: return@addButton
            get<FeatureRepository>().updateFeatureValue(feature.id, newValue).observe(this) { taken -> if (taken) showDevice() }
        }
        showDevice()
    }

    /**
     * A missing thermostatId extra reads as 0.
     */
    private fun showDevice() = showResource(get<DeviceRepository>().getDevice(intent.getLongExtra("thermostatId", 0))) { device ->
        setPoint = device.features.firstOrNull { it.featureType == FeatureKt.FEATURE_TYPE_SET_POINT }
        // One row per feature, giving its type category and current value.
        listOf(device.name) + device.features.map { "${it.featureTypeCategory}: ${it.currentValue}" }
    }

    companion object {
        fun newIntent(
            context: Context,
            thermostatId: Long
        ): Intent = screenIntent<SollarixThermostatActivity>(context, "thermostatId" to thermostatId)
    }
}

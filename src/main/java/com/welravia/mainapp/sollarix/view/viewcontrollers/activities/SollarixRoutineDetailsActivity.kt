/*
 * Shows one routine with an on/off button, or lists the unit's routines with their state. With a
 * routineId, onCreate adds the button before the first load. showRoutine then fills both the rows
 * and the button label from each loaded routine. A tap asks for the opposite of the last loaded
 * state, and the screen reloads only when the toggle's result has status SUCCESS.
 */
package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.sollarix.core.livedata.api.Resource
import com.sollarix.core.repository.routine.RoutineRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.screenIntent

/**
 * The routine it was opened for (routineId), or else the unit's routines, from the smart-home server. The
 * routine's button turns it on or off (RoutineRepository.toggleRoutine), then shows it again.
 */
class SollarixRoutineDetailsActivity : SimpleScreenActivity("Routines") {
    private val routines: RoutineRepository by lazy { get<RoutineRepository>() }
    /**
     * This is the last enabled state that showRoutine saw. It stays false until the first load, so
     * a tap before then asks to turn the routine on.
     */
    private var enabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val routineId = intent.extras?.get("routineId") as Long?
        if (routineId != null) {
            // Each tap starts a new toggle observation tied to this activity. Each SUCCESS result
            // adds another getRoutine observation through showRoutine.
            val toggle = addButton("Turn on or off") { button ->
                routines.toggleRoutine(routineId, !enabled).observe(this) { taken ->
                    if (taken.status == Resource.Status.SUCCESS) showRoutine(routineId, button)
                }
            }
            showRoutine(routineId, toggle)
        } else {
            // Each routine becomes one row, e.g. a routine named Lights that is enabled shows as
            // "Lights (on)".
            showResource(routines.getRoutinesForCurrentUnit()) { list -> list.map { "${it.name} (${if (it.enabled) "on" else "off"})" } }
        }
    }

    /**
     * Sets enabled before building the rows, so the next tap flips from the state just shown. The
     * rows are name, description, state, trigger, then one "Then:" row per action.
     */
    private fun showRoutine(routineId: Long, toggle: Button) = showResource(routines.getRoutine(routineId, true)) { routine ->
        enabled = routine.enabled
        toggle.text = if (routine.enabled) "Turn off" else "Turn on"
        listOf(routine.name, routine.description, if (routine.enabled) "Enabled" else "Disabled", "When: ${routine.trigger}") +
            routine.actions.map { "Then: $it" }
    }

    companion object {
        fun newIntent(
            context: Context,
            routineId: Long? = null
        ): Intent = screenIntent<SollarixRoutineDetailsActivity>(context, "routineId" to routineId)
    }
}

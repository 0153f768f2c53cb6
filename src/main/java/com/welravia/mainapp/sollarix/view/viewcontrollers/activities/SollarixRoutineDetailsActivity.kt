package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sollarix.core.repository.routine.RoutineRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** The routine it was opened for (routineId), or else the unit's routines, from the smart-home server. */
class SollarixRoutineDetailsActivity : SimpleScreenActivity("Routines") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val routines = get<RoutineRepository>()
        val routineId = intent.extras?.get("routineId") as Long?
        if (routineId != null) {
            showResource(routines.getRoutine(routineId, true)) { routine ->
                listOf(routine.name, routine.description, if (routine.enabled) "Enabled" else "Disabled", "When: ${routine.trigger}") +
                    routine.actions.map { "Then: $it" }
            }
        } else {
            showResource(routines.getRoutinesForCurrentUnit()) { list -> list.map { "${it.name} (${if (it.enabled) "on" else "off"})" } }
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            routineId: Long? = null
        ): Intent = screenIntent<SollarixRoutineDetailsActivity>(context, "routineId" to routineId)
    }
}

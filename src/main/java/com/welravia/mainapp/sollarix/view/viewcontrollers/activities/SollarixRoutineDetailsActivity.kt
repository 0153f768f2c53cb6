package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class SollarixRoutineDetailsActivity : SimpleScreenActivity("Routines") {
    companion object {
        fun newIntent(
            context: Context,
            routineId: Long? = null
        ): Intent = screenIntent<SollarixRoutineDetailsActivity>(context, "routineId" to routineId)
    }
}

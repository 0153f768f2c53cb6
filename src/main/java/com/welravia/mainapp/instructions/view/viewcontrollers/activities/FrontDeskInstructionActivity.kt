package com.welravia.mainapp.instructions.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class FrontDeskInstructionActivity : SimpleScreenActivity("Front desk instruction") {
    companion object {
        fun newIntent(
            context: Context,
            instructionId: String?,
            openNewSubmission: Boolean = false
        ): Intent = screenIntent<FrontDeskInstructionActivity>(context, "instructionId" to instructionId, "openNewSubmission" to openNewSubmission)
    }
}

package com.welravia.mainapp.requests.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class RepairRequestFormActivity : SimpleScreenActivity("Repair request") {
    companion object {
        fun newIntent(
            context: Context,
            requestId: String?,
            openNewSubmission: Boolean = false
        ): Intent = screenIntent<RepairRequestFormActivity>(context, "requestId" to requestId, "openNewSubmission" to openNewSubmission)
    }
}

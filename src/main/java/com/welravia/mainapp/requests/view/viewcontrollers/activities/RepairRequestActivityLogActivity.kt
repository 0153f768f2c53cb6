package com.welravia.mainapp.requests.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class RepairRequestActivityLogActivity : SimpleScreenActivity("Repair request activity log") {
    companion object {
        fun newIntent(
            context: Context,
            requestId: String
        ): Intent = screenIntent<RepairRequestActivityLogActivity>(context, "requestId" to requestId)
    }
}

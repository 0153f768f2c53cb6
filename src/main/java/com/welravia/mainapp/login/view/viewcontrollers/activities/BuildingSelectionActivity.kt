package com.welravia.mainapp.login.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class BuildingSelectionActivity : SimpleScreenActivity("Select a building") {
    companion object {
        fun newIntent(
            context: Context
        ): Intent = screenIntent<BuildingSelectionActivity>(context)
    }
}

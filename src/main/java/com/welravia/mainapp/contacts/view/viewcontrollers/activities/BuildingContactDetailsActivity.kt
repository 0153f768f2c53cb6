package com.welravia.mainapp.contacts.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class BuildingContactDetailsActivity : SimpleScreenActivity("Building contact") {
    companion object {
        fun newIntent(
            context: Context,
            contactId: String
        ): Intent = screenIntent<BuildingContactDetailsActivity>(context, "contactId" to contactId)
    }
}

package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class SollarixGuestActivity : SimpleScreenActivity("Guest device control") {
    companion object {
        fun newIntent(
            context: Context,
            guestId: Long? = null
        ): Intent = screenIntent<SollarixGuestActivity>(context, "guestId" to guestId)
    }
}

package com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class TljActivity : SimpleScreenActivity("TLJ door access") {
    companion object {
        fun newIntent(
            context: Context
        ): Intent = screenIntent<TljActivity>(context)
    }
}

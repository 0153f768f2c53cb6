package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class SollarixSceneDetailsActivity : SimpleScreenActivity("Scenes") {
    companion object {
        fun newIntent(
            context: Context,
            sceneId: Long? = null
        ): Intent = screenIntent<SollarixSceneDetailsActivity>(context, "sceneId" to sceneId)
    }
}

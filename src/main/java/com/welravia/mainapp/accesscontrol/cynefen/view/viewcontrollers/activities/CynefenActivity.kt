package com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.CynefenRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/**
 * Plainest form: the arguments it was opened with and the doors of the passes stored on the phone
 * (none while the door-access SDK is not set up).
 */
class CynefenActivity : SimpleScreenActivity("Cynefen door access") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(CynefenRepository().observeFavouriteAccessPoints().map { points -> points.map { it.name } })
    }

    companion object {
        fun newIntent(
            context: Context,
            openAccess: Boolean = false,
            setMemberModel: Boolean = false,
            withRequest: Boolean = false
        ): Intent = screenIntent<CynefenActivity>(
            context, "openAccess" to openAccess, "setMemberModel" to setMemberModel, "withRequest" to withRequest
        )
    }
}

package com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.SaltoRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: the arguments it was opened with and the favourite Salto locks' names. */
class SaltoActivity : SimpleScreenActivity("Salto door access") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(SaltoRepository().observeFavouriteLocks().map { locks -> locks.map { it.name } })
    }

    companion object {
        fun newIntent(
            context: Context,
            lockId: String? = null,
            saltoKey: String? = null,
            iqId: String? = null,
            iqSecret: String? = null,
            openReadOnly: Boolean = false,
            requestFlag: Boolean = false
        ): Intent = screenIntent<SaltoActivity>(
            context, "lockId" to lockId, "saltoKey" to saltoKey, "iqId" to iqId, "iqSecret" to iqSecret,
            "openReadOnly" to openReadOnly, "requestFlag" to requestFlag
        )
    }
}

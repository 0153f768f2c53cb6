package com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class ServicesActivity : SimpleScreenActivity("Services") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<ServicesActivity>(context, "moduleName" to moduleName)
    }

    /** The occupant's service requests, newest first. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(ServicesAndOffersStore.INSTANCE.getServiceRequestList()
                .map { requests -> requests.map { "${it.form?.name}: ${it.description} (${it.statusName})" } })
    }
}

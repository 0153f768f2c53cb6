package com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import unnamed.OffersSortOrder
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class OffersActivity : SimpleScreenActivity("Local offers") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<OffersActivity>(context, "moduleName" to moduleName)
    }

    /** The live offers, nearest first. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRowsFrom(ServicesAndOffersStore.INSTANCE.getLiveOffers(OffersSortOrder.DISTANCE, null, null, null)
                .map { offers -> offers.map { "${it.title} (${it.providerName}, ${it.distance} mi)" } })
    }
}

/*
 * Shows preferred vendors, then local businesses, as one list that rebuilds whenever either of the
 * store's two live streams emits.
 */
package com.welravia.mainapp.servicesandoffers.view.providers.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class ProvidersActivity : SimpleScreenActivity("Local businesses") {
    companion object {
        /**
         * The module name travels as the "moduleName" extra and may be null.
         */
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<ProvidersActivity>(context, "moduleName" to moduleName)
    }

    /** The preferred vendors by category, then the local businesses. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = ServicesAndOffersStore.INSTANCE
        // combineLatest shows nothing until both streams have emitted once. Vendor rows read
        // "category: name", and business rows show the name alone.
        showRowsFrom(Flowable.combineLatest(store.getLiveProviderCategories(), store.getLiveBusinesses(), BiFunction { vendors, businesses ->
            vendors.map { "${it.categoryName}: ${it.name}" } + businesses.map { "${it.name}" }
        }))
    }
}

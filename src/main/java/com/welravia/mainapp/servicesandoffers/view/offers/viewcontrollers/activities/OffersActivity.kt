package com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.DirectionDialogFragment
import unnamed.Offer
import unnamed.OffersDisclaimerPreference
import unnamed.OffersSortOrder
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.addInput
import unnamed.onRowClick
import unnamed.screenIntent

/**
 * The live offers, once the offers disclaimer is accepted (the answer is kept in
 * OffersDisclaimerPreference): the store's category, distance (miles) and provider filters, and one
 * button per sort order. A tap on an offer looks its location up in the store and opens the directions
 * dialog with the location's name and address.
 */
class OffersActivity : SimpleScreenActivity("Local offers") {
    companion object {
        fun newIntent(
            context: Context,
            moduleName: String?
        ): Intent = screenIntent<OffersActivity>(context, "moduleName" to moduleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val disclaimer = OffersDisclaimerPreference()
        if (disclaimer.getValue()) {
            showOffers()
        } else {
            showRows(listOf("Offers disclaimer"))
            addButton("Accept") { accept ->
                disclaimer.setValue(true)
                accept.visibility = View.GONE
                showOffers()
            }
        }
    }

    private fun showOffers() {
        val category = addInput("Category id")
        val distance = addInput("Max distance (mi)")
        val provider = addInput("Provider name")
        var shown = emptyList<Offer>()
        fun row(offer: Offer) = "${offer.title}: ${offer.categoryName}, ${offer.providerName}, ${offer.distance} mi"
        fun show(order: OffersSortOrder) = showRowsFrom(ServicesAndOffersStore.INSTANCE.getLiveOffers(order,
                category.text.toString().ifEmpty { null }, distance.text.toString().toFloatOrNull(), provider.text.toString().ifEmpty { null })
                .doOnNext { shown = it }.map { offers -> offers.map(::row) })
        onRowClick { tapped ->
            val location = shown.firstOrNull { row(it) == tapped }?.location ?: return@onRowClick
            // (Kotlin reads DirectionDialogFragment.Companion as the nested class: a new one of that stateless class serves.)
            ServicesAndOffersStore.INSTANCE.getLocation(location.localId).observeOn(AndroidSchedulers.mainThread())
                .subscribe { DirectionDialogFragment.Companion(null).newInstance(it.name, it.address).show(supportFragmentManager, "direction") }
        }
        OffersSortOrder.values().forEach { order -> addButton(order.name) { show(order) } }
        show(OffersSortOrder.DISTANCE)
    }
}

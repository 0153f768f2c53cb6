/*
 * Shows one guest, or the current unit's guests, as text rows. onCreate reads the optional guestId
 * extra that newIntent puts and observes the matching GuestRepository LiveData through
 * showResource, which shows the rows of each loaded value and an error row on failure, and shows
 * nothing new while loading.
 */
package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sollarix.core.model.guest.GuestWithVirtualKeys
import com.sollarix.core.repository.guest.GuestRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** The guest it was opened for (guestId), or else the unit's guests, from the smart-home server. */
class SollarixGuestActivity : SimpleScreenActivity("Guest device control") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guests = get<GuestRepository>()
        // A missing key or a null value gives null, which picks the unit-wide list below.
        val guestId = intent.extras?.get("guestId") as Long?
        if (guestId != null) {
            // The rows are the full name, the company and the virtual keys in their string form.
            showResource(guests.getGuest(guestId, true)) { guest -> listOf(name(guest), "Company: ${guest.company}", "Virtual keys: ${guest.virtualKeys}") }
        } else {
            showResource(guests.getGuestsForCurrentUnit(true)) { list -> list.map(::name) }
        }
    }

    private fun name(guest: GuestWithVirtualKeys) = "${guest.firstName} ${guest.lastName}"

    companion object {
        fun newIntent(
            context: Context,
            guestId: Long? = null
        ): Intent = screenIntent<SollarixGuestActivity>(context, "guestId" to guestId)
    }
}

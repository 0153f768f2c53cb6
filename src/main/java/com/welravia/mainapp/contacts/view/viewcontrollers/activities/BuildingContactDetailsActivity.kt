/*
 * Shows one building contact as list rows, looked up by the id that newIntent stores under
 * "contactId". Name and title come first, then phone and email with labels, and any null field is
 * left out.
 */
package com.welravia.mainapp.contacts.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.buildings.model.BuildingRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** One building contact, found by its id: name, title, phone and email. */
class BuildingContactDetailsActivity : SimpleScreenActivity("Building contact") {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id extra must be present; the !! throws when it is missing.
        showRowsFrom(BuildingRepository.getBuildingContact(intent.getStringExtra("contactId")!!).toFlowable().map { contact ->
            listOfNotNull(contact.name, contact.title, contact.phoneNumber?.let { "Phone: $it" }, contact.email?.let { "Email: $it" })
        })
    }

    companion object {
        fun newIntent(
            context: Context,
            contactId: String
        ): Intent = screenIntent<BuildingContactDetailsActivity>(context, "contactId" to contactId)
    }
}

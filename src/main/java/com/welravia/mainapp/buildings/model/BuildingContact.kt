package com.welravia.mainapp.buildings.model

/** A building contact as the contacts screens show it; BuildingContact() is the empty one. */
data class BuildingContact(
        val localId: String? = null,
        val name: String? = null,
        val title: String? = null,
        val phoneNumber: String? = null,
        val email: String? = null,
        val photoUrl: String? = null
) {
    constructor(contact: BLBuildingContactOld) : this(contact.localId, contact.name, contact.title, contact.phoneNumber, contact.email, contact.photo?.url)
}

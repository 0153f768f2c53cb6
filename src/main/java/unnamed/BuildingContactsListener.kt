/*
 * Navigation that a host activity provides to the building contacts screens.
 */
package unnamed

interface BuildingContactsListener {
    fun showContactsTab()
    fun openBuildingContacts(title: String?, writeParams: Boolean)
    fun openBuildingContactDetails(contactId: String)
}

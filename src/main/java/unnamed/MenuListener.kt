/*
 * The calls the hosting activity takes from the menu overlay and bars; MenuFragment casts its
 * activity to this type, so that activity must implement every method.
 */
package unnamed

interface MenuListener {
    fun openSaltoFromMenu()
    fun runAfterFragmentClosed(afterFragmentClosedAction: () -> Unit)
    fun showMenuFragment()
    fun openTljFromMenu()
    fun openRepairRequestFromMenu(openNewSubmission: Boolean)
    fun openQuickAddReservationFromMenu()
    /**
     * The calendar row calls this itself before openCalendarFromMenu.
     */
    fun closeBottomMenu()
    fun updateBottomNavigation(staffMode: Boolean)
    fun openCynefenFromMenu()
    fun openBulletinPostingFromMenu(isNewPosting: Boolean)
    fun openCalendarFromMenu()
    fun openFrontDeskFromMenu(openNewSubmission: Boolean)
    fun setMenuItems(standardMenuType: NavigationItem?, showContactsMenu: Boolean, showProfileMenu: Boolean)
    fun openRepairRequestsMenu()
}

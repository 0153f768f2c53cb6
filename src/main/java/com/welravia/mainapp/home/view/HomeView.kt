/*
 * The dashboard screen's contract, made of one-way calls with no return values: showHome passes
 * the whole feed and its feature flags at once, the show and set calls change parts of the screen,
 * and the open calls carry only what each one needs, such as a title or an id. No call has a Moxy
 * strategy annotation; HomeViewState passes each call to the views attached at that moment and
 * keeps none for later.
 */
package com.welravia.mainapp.home.view

import com.welravia.mainapp.buildings.model.Building
import moxy.MvpView
import unnamed.Announcement
import unnamed.AnnouncementOld
import unnamed.CalendarEvent
import unnamed.ModuleModel
import unnamed.Occupant
import unnamed.SyncStatus
import unnamed.ZegoPaymentsAction

/**
 * The dashboard feed's view, as HomePresenter drives it (unnamed.HomeView is HomeActivity's own,
 * other contract of the same name).
 */
interface HomeView : MvpView {
    fun showSyncFailedState(visible: Boolean)
    /**
     * events maps each Long key to its list of calendar events.
     */
    fun showHome(
        isMultiBuilding: Boolean,
        building: Building,
        occupant: Occupant,
        modules: List<ModuleModel>,
        zegoPayments: ZegoPaymentsAction?,
        announcementsOld: List<AnnouncementOld>,
        announcements: List<Announcement>,
        events: Map<Long, List<CalendarEvent>>,
        isCalendarVisible: Boolean,
        isPushEnabled: Boolean,
        isThemeBeta: Boolean,
        isContentCreatorInBeta: Boolean,
        isContentCreatorThemeInBeta: Boolean,
    )
    /**
     * Only syncStatus and updatedText are required; callers may leave out error, version and
     * unsyncedItemsText, which then pass null.
     */
    fun showSyncInfo(syncStatus: SyncStatus, updatedText: String?, error: String? = null, version: String? = null, unsyncedItemsText: String? = null)
    fun showProgress(visible: Boolean)
    fun onAuthorizedBuildingsLoaded()
    fun showError(message: String)
    fun showEnablePushNotificationsPrompt()
    /**
     * Receives finished text: the dialog's title, message and button label arrive already
     * resolved.
     */
    fun showSelectUnitsDialog(title: String, message: String, positiveButton: String)
    fun openUnitSelection()
    fun openCalendarEvent(eventId: String?, eventOccurrenceId: String?)
    fun setCalendarVisible(visible: Boolean)
    fun setThemeBeta(isThemeBeta: Boolean)
    fun setPushEnabled(pushEnabled: Boolean)
    fun openEventsCalendar()
    fun openDeliveries(title: String?)
    fun openFrontDesk(title: String?)
    fun openMaintenanceRequests(title: String?)
    fun openBulletinBoard(title: String?)
    fun openAmenityReservations(moduleName: String?)
    fun openMyProfile(title: String?, writeParams: Boolean)
    fun openBuildingContacts(title: String?, writeParams: Boolean)
    fun openGetMeHome(building: Building)
    fun openSollarix()
    fun openServicesModule(module: ModuleModel)
    fun openModule(module: ModuleModel)
    fun openAnnouncement(announcementId: String)
    fun openZegoPayments(url: String)
}

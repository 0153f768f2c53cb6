/*
 * A HomePresenter view that keeps everything it is told in fields and rebuilds one flat row list
 * after every change. Each callback sets its field and calls render, which recomputes rows and
 * refills the adapter with their texts; a tap finds its Row by position. The presenter is bound
 * from onCreate to onDestroy, but the adapter exists only between onViewCreated and onDestroyView.
 */
package unnamed

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.buildings.model.Building
import com.welravia.mainapp.home.view.HomeView
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.koin.android.ext.android.get

/**
 * The home tab's dashboard feed (HomePresenter's view), one row each: progress, error, the sync info
 * with "Sync now" and "Refresh account", then what showHome gives (building, modules: tap opens the
 * module, payments, announcements, calendar events). The presenter's open* calls go on to HomeActivity.
 * The fragment is the view from create to destroy and keeps what it was told, so its rows stand again
 * when it comes back from the back stack.
 */
class HomeFeedFragment : SimpleScreenFragment("Home"), HomeView {

    /**
     * Pairs a row's text with its tap; the default empty lambda makes status and info rows do
     * nothing when tapped.
     */
    private class Row(val text: String, val onTap: () -> Unit = {})

    /**
     * Resolved from Koin on first use in onCreate; homeFeedModule declares HomePresenter a
     * factory, so each fragment gets its own.
     */
    val presenter by lazy { get<HomePresenter>() }
    private val home get() = requireActivity() as HomeActivity
    private var adapter: ArrayAdapter<String>? = null
    /**
     * The last rendered rows in adapter order, so a click's position indexes straight into this
     * list.
     */
    private var rows: List<Row> = emptyList()
    private var progress = false
    private var error: String? = null
    private var syncFailed = false
    private var syncInfo: List<String> = emptyList()
    private var pushPrompt = false
    private var accountRefreshed = false
    private var feed: List<Row> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        @Suppress("UNCHECKED_CAST")
        adapter = list.adapter as ArrayAdapter<String>
        // getOrNull ignores a position with no Row, and Rows without a tap run the empty default.
        list.setOnItemClickListener { _, _, position, _ -> rows.getOrNull(position)?.onTap?.invoke() }
        render()
    }

    override fun onDestroyView() {
        // Clearing the reference keeps render away from the destroyed view's list; the state
        // fields stay for the next view.
        adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.detachView(this)
        presenter.onDestroy()
        super.onDestroy()
    }

    private fun render() {
        // Order is fixed: with progress on, an error and two sync lines, rows run Loading…, error,
        // both lines, Sync now, Refresh account, then the feed, so any status change shifts the
        // feed's positions.
        rows = buildList {
            if (progress) add(Row("Loading…"))
            error?.let { add(Row(it)) }
            if (syncFailed) add(Row(getString(R.string.sync_failed)))
            syncInfo.forEach { add(Row(it)) }
            add(Row("Sync now") { presenter.syncManually() })
            add(Row("Refresh account") { presenter.refreshAccount() })
            if (accountRefreshed) add(Row("Account refreshed"))
            // the prompt's tap registers the device as the settings' push row does
            if (pushPrompt) add(Row("Enable push notifications") { registerForPush(); presenter.setPushEnabled(true) })
            addAll(feed)
        }
        // With no view only rows changes, and the next onViewCreated shows it.
        adapter?.run {
            clear()
            addAll(rows.map { it.text })
        }
    }

    override fun showSyncFailedState(visible: Boolean) {
        syncFailed = visible
        render()
    }

    override fun showHome(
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
    ) {
        feed = buildList {
            add(Row(building.name.orEmpty()))
            if (isMultiBuilding) add(Row("Change unit") { presenter.onModuleRefresh() })
            modules.forEach { module -> add(Row(module.name.orEmpty()) { presenter.onModuleSelected(module) }) }
            zegoPayments?.let { add(Row(it.title, it.action)) }
            announcementsOld.forEach { add(Row(it.title.orEmpty())) }
            announcements.forEach { announcement -> add(Row(announcement.title.orEmpty()) { presenter.onAnnouncementSelected(announcement) }) }
            // The map's keys are dropped; each list is flattened in the map's own iteration order.
            events.values.flatten().forEach { event -> add(Row(event.title.orEmpty()) { presenter.onEventSelected(event) }) }
        }
        render()
    }

    override fun showSyncInfo(syncStatus: SyncStatus, updatedText: String?, error: String?, version: String?, unsyncedItemsText: String?) {
        // The presenter words an error for every status; it is shown once the sync has failed.
        syncInfo = listOfNotNull("Sync: $syncStatus", updatedText, error.takeIf { syncStatus == SyncStatus.FAILED }, version, unsyncedItemsText)
        render()
    }

    override fun showProgress(visible: Boolean) {
        progress = visible
        render()
    }

    override fun onAuthorizedBuildingsLoaded() {
        // Nothing here sets it back to false, so the row stays once shown.
        accountRefreshed = true
        render()
    }

    override fun showError(message: String) {
        // Only a later message replaces it; nothing here clears it.
        error = message
        render()
    }

    override fun showEnablePushNotificationsPrompt() {
        pushPrompt = true
        render()
    }

    override fun setPushEnabled(pushEnabled: Boolean) {
        // Can only turn the prompt off: true then setPushEnabled(true) gives false, while
        // setPushEnabled(false) keeps whatever it was.
        pushPrompt = pushPrompt && !pushEnabled
        render()
    }

    override fun showSelectUnitsDialog(title: String, message: String, positiveButton: String) {
        // The positive button goes on to openUnitSelection, which is building selection; cancel
        // only dismisses.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> openUnitSelection() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun setCalendarVisible(visible: Boolean) {}
    override fun setThemeBeta(isThemeBeta: Boolean) {}

    override fun openUnitSelection() = home.openBuildingSelection()
    override fun openCalendarEvent(eventId: String?, eventOccurrenceId: String?) = home.openCalendarEntry(eventId, eventOccurrenceId)
    override fun openEventsCalendar() = home.openEventsCalendar()
    override fun openDeliveries(title: String?) = home.openDeliveries(title)
    override fun openFrontDesk(title: String?) = home.openInstructionsTab(title, true)
    override fun openMaintenanceRequests(title: String?) = home.openRepairRequests(title)
    override fun openBulletinBoard(title: String?) = home.openBulletinBoard(title, null)
    override fun openAmenityReservations(moduleName: String?) = home.openAmenityReservations(moduleName)
    override fun openMyProfile(title: String?, writeParams: Boolean) = home.openMyProfile(title, writeParams)
    override fun openBuildingContacts(title: String?, writeParams: Boolean) = home.openBuildingContacts(title, writeParams)
    override fun openGetMeHome(building: Building) = home.onGetMeHome(building)
    override fun openSollarix() = home.openSollarix()
    override fun openServicesModule(module: ModuleModel) = home.openModuleByType(module)
    override fun openModule(module: ModuleModel) = home.openModule(module)
    override fun openAnnouncement(announcementId: String) = home.openAnnouncement(announcementId)
    override fun openZegoPayments(url: String) = home.openWebView(url)
}

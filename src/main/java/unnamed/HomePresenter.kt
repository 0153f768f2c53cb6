/*
 * Drives the home screen: it merges sync status, modules, calendar events, building,
 * announcements, occupant, beta flags and payment data into one ScreenData and hands it to the
 * view on the main thread. A second, separate stream builds the sync-info line from sync status,
 * failed modules, failed announcement sync and the count of unsynced items. onStart must run
 * before any of this reaches the view, because it starts both streams. Push-prompt checks are
 * triggered from the building stream. User actions such as module taps, refresh and account
 * refresh either route to view navigation or start their own Rx chains, and every subscription is
 * passed to addDisposable.
 */
package unnamed

import com.welravia.elle.R
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository.INSTANCE as BulletinBoardRepository
import com.welravia.mainapp.buildings.model.Building
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.buildings.model.PropertyRepository
import com.welravia.mainapp.home.view.HomeView
import com.welravia.mainapp.calendar.model.CalendarEventsRepository
import com.welravia.mainapp.fcm.model.DeviceRegistrationStore.INSTANCE as DeviceRegistrationStore
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function9
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date
import java.util.Locale

/**
 * The three leading flags are mutable. Their setters push the new value to the view at once, and
 * every later showHome call reads the updated value.
 */
class HomePresenter(
    private var isCalendarVisible: Boolean,
    private var isPushEnabled: Boolean,
    private var isThemeBeta: Boolean,
    private val crashReporting: CrashReporter,
    private val announcementsRepository: AnnouncementRepository,
    private val calendarEventRepository: CalendarEventsRepository,
    private val zegoPaymentsRepository: ZegoPaymentsRepository,
    private val betaFlagInfo: BetaFlagInfo,
    private val propertyRepository: PropertyRepository,
    private val userProfileRepository: UserProfileRepository,
    private val repairRequestSettingsRepository: RepairRequestSettings,
) : BasePresenter<HomeView>(),
    HomeListener {

    /**
     * Set on each combined emission in observeBuildingAndSync and stays null until the first one.
     * The GET_ME_HOME handler reads its building, so that tap does nothing before the first
     * emission or while the building is invalid.
     */
    private var latestData: ScreenData? = null

    /**
     * Guards checkPushState so that only one push-state subscription is live at a time. Once it is
     * disposed, the next qualifying building emission may start a new one.
     */
    private var pushStateDisposable: Disposable? = null

    /**
     * Mutable holder. buildModulesData creates it with modules and events, and the nine-way
     * combiner fills in the rest. The combiner mutates the instance it receives, so emissions
     * driven by other sources can hand the subscriber the same object with changed fields.
     */
    class ScreenData(
        var syncStatus: SyncStatus? = null,
        var building: Building? = null,
        var occupant: Occupant? = null,
        val modules: List<ModuleModel> = emptyList(),
        var zegoPayments: ZegoPaymentsAction? = null,
        var announcementsOld: List<AnnouncementOld> = emptyList(),
        var announcements: List<Announcement> = emptyList(),
        var events: Map<Long, List<CalendarEvent>> = emptyMap(),
        var isContentCreatorInBeta: Boolean = false,
        var isContentCreatorThemeInBeta: Boolean = false
    )

    /**
     * Built by ::SyncInfo in loadSyncInfo, so the parameter order must match the order of the four
     * combineLatest sources.
     */
    internal data class SyncInfo(
        val syncStatus: SyncStatus,
        val failedModules: List<ModuleModel>,
        val isAnnouncementsSyncFailed: Boolean,
        val unsyncedItemsCount: Int
    )

    /**
     * Each call adds two new subscriptions. No guard exists here against a second start.
     */
    override fun onStart() {
        super.onStart()
        observeBuildingAndSync()
        loadSyncInfo()
    }

    /**
     * Returns a map keyed by the epoch millis of each group's time. A LinkedHashMap keeps
     * insertion order, and because events arrive sorted by start, the earliest group comes first.
     */
    private fun buildEventsObservable(): Flowable<Map<Long, List<CalendarEvent>>> {
        return calendarEventRepository
            .getEvents()
            .map {
                // Events with a null start are placed after all events that have one.
                it.sortedWith(compareBy<CalendarEvent?, Date?>(nullsLast<Date>()) { event -> event?.eventTime?.startDate })
            }
            .map {
                // Groups events by start time into at most two groups; events already running are grouped under "now"
                val eventsMap = LinkedHashMap<Long, MutableList<CalendarEvent>>()
                // Captured once per emission. Comparisons use millis, so the zone only matters for
                // the same-day check.
                val currentDateTime = DateTime(Date(), DateTimeZone.forTimeZone(TimeZoneSettings.getTimeZone()))
                for (event in it) {
                    val startDate: Date? = event.eventTime?.startDate
                    val endDate: Date? = event.eventTime?.endDate

                    // Events missing either a start or an end are dropped entirely.
                    if (startDate != null && endDate != null) {
                        val eventDate = when {
                            // An event that has already started is kept only if it has not yet
                            // ended, or if it ends on today's date in the configured zone.
                            // Example: at 14:00, an event from 09:00 to 12:00 today is kept under
                            // the current time, while one that ended yesterday is skipped.
                            startDate.time < currentDateTime.millis -> when {
                                startDate.time >= currentDateTime.millis -> {
                                    continue
                                }
                                endDate.time >= currentDateTime.millis || ResourceUtils.isSameDay(currentDateTime, endDate, TimeZoneSettings.getZoneId()) -> {
                                    currentDateTime.toDate()
                                }
                                else -> {
                                    continue
                                }
                            }

                            else -> startDate
                        }

                        // Once two distinct keys exist, events with any third time are skipped,
                        // but events matching an existing key are still added. Example: groups now
                        // and 15:00 exist; another 15:00 event joins, a 16:00 event is dropped.
                        // All ongoing events share the single current-time key.
                        if (!eventsMap.containsKey(eventDate.time) && eventsMap.size == 2) {
                            continue
                        }

                        val eventsList = eventsMap[eventDate.time]
                        when {
                            eventsList == null -> eventsMap[eventDate.time] = mutableListOf(event)
                            else -> eventsList.add(event)
                        }
                    }
                }

                eventsMap
            }
    }

    private fun buildModulesData(): Flowable<ScreenData> {
        // The module ids to skip come from an integer resource array and are converted to strings
        // for observeModules.
        val modulesToSkip = ResourceUtils.getIntArray(R.array.mobile_modules_to_skip)
        val modulesToSkipStringArray = modulesToSkip.map { it.toString() }.toTypedArray()
        return RemoteEntityQueries
            .observeModules(*modulesToSkipStringArray)
            .map { info ->
                info.toMutableList().apply {
                    // The maintenance request module is hidden for restricted occupants unless the settings allow it
                    removeAll {
                        // The occupant and repair settings are read synchronously for each modules
                        // emission. If they change later, the list is not filtered again until
                        // modules emit again.
                        if (it.remoteId == ModuleModel.ModuleType.MAINT_REQUEST.id) {
                            val occupant = userProfileRepository.getOccupant()
                            occupant != null
                                    && occupant.isRepairRequestRestricted()
                                    && repairRequestSettingsRepository.isRepairRequestAllowed().not()
                                    && repairRequestSettingsRepository.isRepairRequestAllowedForAll().not()
                        } else false
                    }
                }.toList()
            }
            .flatMap { modules ->
                val isEventsCalendarModuleAvailable = modules.any { it.remoteId == ModuleModel.ModuleType.EVENTS_CALENDAR.id }

                when {
                    // Every events emission writes into the same ScreenData instance created by
                    // just, replacing its events map.
                    isEventsCalendarModuleAvailable -> Flowable.combineLatest(
                        Flowable.just(ScreenData(modules = modules)),
                        buildEventsObservable()
                    ) { screenData, objectMap ->
                        screenData.events = objectMap
                        screenData
                    }
                    else -> Flowable.just(ScreenData(modules = modules))
                }
            }
    }

    /**
     * Shows the last sync date, or the unsynced string if no sync is recorded.
     */
    private fun getUpdatedText(): String? {
        val lastSyncDate = SyncHistory.lastSync().date()
        return when {
            lastSyncDate != null -> {
                val dateString = ResourceUtils.formatDate(lastSyncDate)
                // The label and the date are joined with no separator, so any spacing has to come
                // from the label resource.
                String.format(
                    Locale.getDefault(),
                    "%s%s",
                    ResourceUtils.getString(R.string.dashboard_updated_label),
                    dateString
                )
            }
            else -> ResourceUtils.getString(R.string.unsynced)
        }
    }

    private fun getUnsyncedItemsText(unsyncedItemsCount: Int): String? {
        return when {
            // A count of zero yields null, so the view receives no unsynced-items text. Any
            // non-zero count, including a negative one, is formatted.
            unsyncedItemsCount == 0 -> null
            else -> ResourceUtils.getFormattedString(R.string.unsynced_items, unsyncedItemsCount)
        }
    }

    private fun getVersionText(): String? {
        return when {
            // The version text is withheld while sync is in the failed state.
            SyncManager.getSyncStatus() == SyncStatus.FAILED -> null
            else -> ResourceUtils.getFormattedString(R.string.version, "3.9.11", 724)
        }
    }

    private fun observeBuildingAndSync() {
        // combineLatest emits only after all nine sources have emitted at least once. After that,
        // any source emitting re-runs the combiner with the latest values of the others.
        val d = Flowable
            .combineLatest(
                SyncManager.observeSyncStatus(),
                buildModulesData(),
                BuildingRepository.buildingObserver.doOnNext { building ->
                    if (building.isEventLogModuleAvailable() && ResourceUtils.isPushPromptAllowed()) {
                        // This runs on every qualifying building emission. A call is skipped
                        // while a push-state subscription is still active.
                        checkPushState()
                    }
                },
                BulletinBoardRepository.liveAnnouncements(),
                announcementsRepository.liveAnnouncements(),
                userProfileRepository.observeOccupant(),
                betaFlagInfo.observeContentCreatorBeta(),
                betaFlagInfo.observeContentCreatorThemeBeta(),
                zegoPaymentsRepository.observeZegoPayments(),
                Function9 { syncStatus, data, building, announcementsOld, announcements, occupant, isContentCreatorInBeta, isContentCreatorInThemeBeta, zegoPayments ->
                    data.zegoPayments = null
                    // The payments action is cleared first, so a missing title removes any earlier
                    // action. The URL is read only when the action runs, and a null URL makes it
                    // do nothing.
                    zegoPayments.title?.let { zegoPaymentsTitle ->
                        data.zegoPayments = ZegoPaymentsAction(zegoPaymentsTitle) {
                            zegoPayments.url?.let { zegoPaymentsUrl -> viewState.openZegoPayments(zegoPaymentsUrl) }
                        }
                    }
                    data.syncStatus = syncStatus
                    // An invalid building or occupant is stored as null, which prevents showHome
                    // below.
                    data.building = if (building.isValid()) building else null
                    data.announcementsOld = announcementsOld
                    data.announcements = announcements
                    data.occupant = if (occupant.isValid()) occupant else null
                    data.isContentCreatorInBeta = isContentCreatorInBeta
                    data.isContentCreatorThemeInBeta = isContentCreatorInThemeBeta
                    data
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                latestData = data
                val syncStatus = data.syncStatus

                // Read from the repository at each emission, not from a combined stream, so it is
                // not itself a trigger for a refresh.
                val isMultiBuilding = BuildingRepository.userAuthorization?.isMultiBuilding() ?: false
                val building = data.building
                val occupant = data.occupant

                // Events add their group count, at most two, rather than their individual count.
                // Example: a failed sync with no valid building or occupant and empty lists gives
                // 0, which shows the failed state.
                val itemsCount = (if (building != null) 1 else 0) +
                        (if (occupant != null) 1 else 0) +
                        data.modules.size +
                        data.announcementsOld.size +
                        data.announcements.size +
                        data.events.size
                // The failed state is shown only when there is nothing at all to display. With any
                // content present, it is hidden even while sync has failed.
                if (syncStatus == SyncStatus.FAILED && itemsCount == 0) {
                    viewState.showSyncFailedState(true)
                } else {
                    viewState.showSyncFailedState(false)
                    // If either building or occupant is missing, this emission hides the failed
                    // state but does not call showHome.
                    if (building != null && occupant != null) {
                        viewState.showHome(
                            isMultiBuilding,
                            building,
                            occupant,
                            data.modules,
                            data.zegoPayments,
                            data.announcementsOld,
                            data.announcements,
                            data.events,
                            isCalendarVisible,
                            isPushEnabled,
                            isThemeBeta,
                            data.isContentCreatorInBeta,
                            data.isContentCreatorThemeInBeta,
                        )
                    }
                }
            }

        addDisposable(d)
    }

    private fun loadSyncInfo() {
        // Gives the view status and updated text at once, before the combined streams emit.
        viewState.showSyncInfo(SyncStatus.UNKNOWN, getUpdatedText())

        val d = Flowable.combineLatest(
            SyncManager.observeSyncStatus(),
            RemoteEntityQueries.observeFailedModules(),
            announcementsRepository.observeSyncFailed(),
            BuildingRepository.observeUnsyncedItems(),
            ::SyncInfo
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                val failedModules = data.failedModules
                val isAnnouncementsSyncFailed = data.isAnnouncementsSyncFailed
                val updatedText = getUpdatedText()

                // The error text is built for every emission, whatever the sync status. The
                // generic failure text is used only when no module and no announcements sync
                // failed.
                val error = when {
                    failedModules.isEmpty() && !isAnnouncementsSyncFailed -> ResourceUtils.getString(R.string.sync_failed)
                    else -> {
                        // Modules without a name are left out. When announcements failed, their
                        // title goes first, e.g. the announcements title followed by each failed
                        // module name, joined by the comma separator.
                        var modules = failedModules.mapNotNull { it.name }
                        if (isAnnouncementsSyncFailed) {
                            modules = listOf(ResourceUtils.getString(R.string.announcements_title)) + modules
                        }
                        val modulesString = modules.joinToString(ResourceUtils.getString(R.string.comma_separator))
                        ResourceUtils.getFormattedString(R.string.modules_failed_to_sync, modulesString)
                    }
                }

                val version = getVersionText()
                val unsyncedItemsText = getUnsyncedItemsText(data.unsyncedItemsCount)
                viewState.showSyncInfo(
                    data.syncStatus,
                    updatedText,
                    error,
                    version,
                    unsyncedItemsText,
                )
            }

        addDisposable(d)
    }

    /**
     * Tries login first, then falls back to fetching the user authorization, then to the first
     * cached list of authorized buildings. The buildings are valid only if every one has a
     * non-blank userId, and an empty list also passes. A null result, an invalid building or a
     * final error shows an error and logs out.
     */
    private fun loadAuthorizedBuildings() {
        // Runs synchronously, before the chain below is subscribed.
        AuthManager.prepareLogin()
        val d = propertyRepository
            .login()
            .onErrorResumeNext { UserAuthorizationService.fetchUserAuthorization().subscribeOn(Schedulers.io()) }
            .map { it.buildings }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { BuildingRepository.observeAuthorizedBuildings().firstOrError() }
            .doOnSubscribe { viewState.showProgress(true) }
            .doFinally { viewState.showProgress(false) }
            .subscribe(
                { response ->
                    val areBuildingsValid = response?.all { !it.userId.isNullOrBlank() }
                    // Comparing with true sends a null response to the error branch.
                    if (areBuildingsValid == true) {
                        viewState.onAuthorizedBuildingsLoaded()
                    } else {
                        viewState.showError(ResourceUtils.getString(R.string.error_unknown))
                        BLApplication.logout()
                    }
                },
                {
                    viewState.showError(ResourceUtils.getString(R.string.error_unknown))
                    BLApplication.logout()
                }
            )
        addDisposable(d)
    }

    private fun checkPushState() {
        // Returns early while an earlier push-state subscription has not been disposed.
        if (pushStateDisposable?.isDisposed == false) return
        val d = Flowable
            .combineLatest(
                DeviceRegistrationStore.observeRegistered(),
                DeviceRegistrationStore.observeCreated(),
                AutoSyncManager
                    .getRegistrationToken()
                    .map { !it.isBlank() }
                    .onErrorReturn { false }
                    .toFlowable(),
                ::PushState
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The prompt appears only when push is neither registered nor created, a token
                // exists, and prompting is still allowed at emission time. Each later emission
                // that meets these conditions shows it again.
                if (it.isPushNotificationsRegistered || it.isPushNotificationsEnabled || !it.isRegistrationTokenAvailable || !ResourceUtils.isPushPromptAllowed()) return@subscribe
                viewState.showEnablePushNotificationsPrompt()
            }
        pushStateDisposable = d
        addDisposable(d)
    }

    /**
     * Each call, made from onModuleRefresh, adds another subscription. Every emission then either
     * shows the dialog or opens unit selection.
     */
    private fun observeUnsyncedItems() {
        val d = BuildingRepository
            .unsyncedItems
            .subscribe { unsyncedItemsCount ->
                val message = when {
                    // A count of one or more produces a plural message. Zero or a negative count
                    // gives null.
                    unsyncedItemsCount >= 1 -> {
                        ResourceUtils.getQuantityString(
                            R.plurals.home_menu_select_units_message,
                            unsyncedItemsCount,
                            unsyncedItemsCount,
                        )
                    }

                    else -> null
                }
                when {
                    // Any missing message leads straight to unit selection rather than the dialog.
                    !message.isNullOrBlank() -> {
                        viewState.showSelectUnitsDialog(
                            ResourceUtils.getString(R.string.home_menu_select_units_title),
                            message,
                            ResourceUtils.getString(R.string.home_menu_select_units_positive_button)
                        )
                    }
                    else -> viewState.openUnitSelection()
                }
            }

        addDisposable(d)
    }

    override fun onEventSelected(selectedEvent: CalendarEvent) {
        val eventTime = selectedEvent.eventTime
        // If the event has no time, a null time id is passed on.
        viewState.openCalendarEvent(selectedEvent.localId, eventTime?.localId)
    }

    override fun setCalendarVisible(visible: Boolean) {
        isCalendarVisible = visible
        viewState.setCalendarVisible(visible)
    }

    override fun setThemeBeta(isThemeBeta: Boolean) {
        this.isThemeBeta = isThemeBeta
        viewState.setThemeBeta(this.isThemeBeta)
    }

    override fun setPushEnabled(pushEnabled: Boolean) {
        isPushEnabled = pushEnabled
        viewState.setPushEnabled(isPushEnabled)
    }

    override fun onModuleSelected(selectedModule: ModuleModel) {
        // Dispatches by remote id. Ids not listed here fall through to the generic openModule.
        when (selectedModule.remoteId) {
            ModuleModel.ModuleType.EVENTS_CALENDAR.id -> {
                viewState.openEventsCalendar()
            }

            ModuleModel.ModuleType.DELIVERY.id -> {
                viewState.openDeliveries(selectedModule.name)
            }

            ModuleModel.ModuleType.FRONT_DESK.id -> {
                viewState.openFrontDesk(selectedModule.name)
            }

            ModuleModel.ModuleType.MAINT_REQUEST.id -> {
                viewState.openMaintenanceRequests(selectedModule.name)
            }

            ModuleModel.ModuleType.BULLETIN_BOARD.id -> {
                viewState.openBulletinBoard(selectedModule.name)
            }

            ModuleModel.ModuleType.MY_PROFILE.id -> {
                // Both profile and contacts pass true as their second argument.
                viewState.openMyProfile(selectedModule.name, true)
            }

            ModuleModel.ModuleType.BUILDING_CONTACTS.id -> {
                viewState.openBuildingContacts(selectedModule.name, true)
            }

            ModuleModel.ModuleType.GET_ME_HOME.id -> {
                // Uses the building cached from the last combined emission.
                latestData?.building?.let(viewState::openGetMeHome)
            }

            ModuleModel.ModuleType.SOLLARIX.id -> {
                viewState.openSollarix()
            }

            ModuleModel.ModuleType.SERVICES.id,
            ModuleModel.ModuleType.LOCAL_BUSINESSES.id,
            ModuleModel.ModuleType.LOCAL_OFFERS.id -> {
                viewState.openServicesModule(selectedModule)
            }

            ModuleModel.ModuleType.AMENITY_RESERVATIONS.id,
            ModuleModel.ModuleType.DEV_AMENITY_RESERVATIONS.id -> {
                viewState.openAmenityReservations(selectedModule.name)
            }


            else -> {
                viewState.openModule(selectedModule)
            }
        }
    }

    override fun onModuleRefresh() {
        observeUnsyncedItems()
    }

    override fun onAnnouncementSelected(selectedAnnouncement: Announcement) {
        viewState.openAnnouncement(selectedAnnouncement.localId)
    }

    fun setAutoSync(autoSync: Boolean) {
        AutoSyncManager.setAutoSync(autoSync)
    }

    fun toggleSync() {
        when {
            // Only the failed status restarts sync. Any other status, including one where sync is
            // running, stops it.
            SyncManager.getSyncStatus() == SyncStatus.FAILED -> {
                SyncManager.startSync()
            }
            else -> SyncManager.stopSync()
        }
    }

    fun syncManually() {
        SyncManager.startSync()
        // The log entry is written after the sync start call returns.
        crashReporting.log("Sync started manually.")
    }

    fun refreshAccount() {
        // On success, loadAuthorizedBuildings runs its own chain with its own progress indicator.
        // A token-refresh error only shows a message and, unlike the building check, does not log
        // out.
        AuthManager
            .refreshToken(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress(true) }
            .doFinally { viewState.showProgress(false) }
            .subscribe(
                {
                    loadAuthorizedBuildings()
                },
                { error -> viewState.showError(error.localizedMessage ?: ResourceUtils.getString(R.string.error_unknown)) }
            )
            .also { addDisposable(it) }
    }

    /**
     * Built by ::PushState in checkPushState in source order: registered state, created state,
     * then token availability. The created state therefore fills isPushNotificationsEnabled.
     */
    private class PushState(
        val isPushNotificationsRegistered: Boolean,
        val isPushNotificationsEnabled: Boolean,
        val isRegistrationTokenAvailable: Boolean
    )
}

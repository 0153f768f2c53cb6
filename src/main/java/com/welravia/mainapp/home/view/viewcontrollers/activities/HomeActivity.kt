/*
 * Runs the main signed-in screen as one activity. It swaps feature fragments into its content
 * container and starts separate activities for detail and form screens. It also serves as the view
 * and listener for the dashboard presenter and for many feature fragments. Navigation arrives from
 * the legacy bottom bar and its overlay menu, a Compose bottom bar driven by presenter state
 * flows, module tiles, app shortcuts and push launches; some requests become fragment changes or
 * activity starts here, while tab clicks go through the presenter. Two fields carry a phone
 * authority and map coordinates across runtime permission prompts, and form activities started for
 * result come back through onActivityResult as confirmation snackbars.
 */
package com.welravia.mainapp.home.view.viewcontrollers.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf

import com.welravia.elle.R
import com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities.CynefenActivity
import com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities.SaltoActivity
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityDetailsActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityReservationActivityLogActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityReservationEditActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityV2WebViewActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.ReservationV2WebViewActivity
import com.welravia.mainapp.buildings.model.Building
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingActivity
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingCommentsActivity
import com.welravia.mainapp.calendar.view.viewcontrollers.activities.CalendarEventDetailActivity
import com.welravia.mainapp.contacts.view.viewcontrollers.activities.BuildingContactDetailsActivity
import com.welravia.mainapp.core.view.adapters.ImageViewerItem
import com.welravia.mainapp.core.view.bottomnavigationbar.OnNavigationViewClickListener
import com.welravia.mainapp.core.view.viewcontrollers.activities.BaseActivity
import com.welravia.mainapp.core.view.viewcontrollers.activities.ImageViewerActivity
import com.welravia.mainapp.databinding.ActivityHomeBinding
import com.welravia.mainapp.instructions.model.InstructionsRepository
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixGuestActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixRoutineDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixSceneDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixThermostatActivity
import com.welravia.mainapp.login.view.viewcontrollers.activities.BuildingSelectionActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestActivityLogActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestFormActivity
import com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities.OffersActivity
import com.welravia.mainapp.servicesandoffers.view.providers.viewcontrollers.activities.ProvidersActivity
import com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities.ServicesActivity
import com.welravia.mainapp.webview.view.viewcontrollers.activities.WebViewActivity
import com.google.firebase.messaging.RemoteMessage

import java.util.Locale

import unnamed.AccessControlFragment
import unnamed.AccessControlListener
import androidx.core.app.ActivityCompat as ActivityCompatUtils
import unnamed.AmenitiesFragment
import unnamed.AmenitiesListener
import unnamed.AmenityReservationsFragment
import unnamed.AnnouncementFragment
import unnamed.AnnouncementsListener
import unnamed.AnnouncementsRepository
import unnamed.AppTheme
import unnamed.AuthRepository
import androidx.browser.customtabs.CustomTabsIntent as BrowserTabIntent
import unnamed.BuildingContactsFragment
import unnamed.BuildingContactsListener
import unnamed.BulletinBoardFragment
import unnamed.BulletinBoardListener
import unnamed.BulletinBoardPostingDialog
import unnamed.CalendarRepository
import androidx.core.content.ContextCompat as ContextPermissions
import unnamed.DeliveriesFragment
import unnamed.DashboardView
import unnamed.DeliveriesRepository
import unnamed.EnvironmentManager
import unnamed.EventsCalendarFragment
import unnamed.EventsCalendarListener
import unnamed.FeatureFlagsRepository
import unnamed.FrontDeskInstructionsFragment
import unnamed.FrontDeskInstructionsListener
import unnamed.HelpCenterFragment
import unnamed.HomeFeedFragment
import unnamed.HomeModulesListener
import unnamed.DashboardPresenter as HomePresenter
import unnamed.HomeView
import unnamed.HouseRulesFragment
import unnamed.ImageViewerListener
import unnamed.SollarixFragment
import unnamed.SollarixListener
import unnamed.LifestyleFragment
import unnamed.LifestyleListener
import unnamed.MarketplaceCategoryType
import unnamed.MenuFragment
import unnamed.MenuListener
import unnamed.MessageDialog
import unnamed.ModuleModel as MobileModule
import unnamed.ModuleModel.ModuleType
import unnamed.MobileModuleFragment
import unnamed.MyProfileFragment
import unnamed.NavigationItem
import unnamed.NewNavigationBar
import unnamed.NotificationsSync
import unnamed.OptionsFragment
import unnamed.PaymentsDataItem
import unnamed.PaymentsFragment
import unnamed.PaymentsLinkItem
import unnamed.ProfileListener
import unnamed.RepairRequestsFragment
import unnamed.RepairRequestsListener
import unnamed.MaintenanceRequestManager
import unnamed.ResidentRepository
import unnamed.SettingsFragment
import unnamed.SettingsListener
import unnamed.SimpleOptionsFragment
import unnamed.UpdateAvailableDialog
import unnamed.UserSettingsRepository
import unnamed.ViewPosition
import unnamed.analytics
import unnamed.bindingProperty
import unnamed.browserIntent
import unnamed.callIntent
import unnamed.changeFragment
import unnamed.changeFragmentTagged
import unnamed.changeFragmentWithTransaction
import unnamed.composeEmailIntent
import unnamed.dependencyScope
import unnamed.dimenPx
import unnamed.emailIntent
import unnamed.launchIfResolvable
import unnamed.noOpBindingCallback
import unnamed.showSnackbar
import unnamed.showSnackbarText
import unnamed.smsIntent
import unnamed.supportsShortcuts
import unnamed.trackEvent
import unnamed.trackEventWithParams

class HomeActivity : BaseActivity(R.layout.activity_home), HomeView, AccessControlListener,
    FrontDeskInstructionsListener, EventsCalendarListener, RepairRequestsListener, BuildingContactsListener,
    BulletinBoardListener, OnNavigationViewClickListener, MenuListener, LifestyleListener, ProfileListener,
    SettingsListener, ImageViewerListener, SollarixListener, AmenitiesListener, AnnouncementsListener,
    HomeModulesListener, DashboardView {
    /**
     * Binds ActivityHomeBinding to the view with id content, found through requireViewById. That
     * call throws IllegalArgumentException when no view carries the id, so nothing may read
     * binding before the layout handed to BaseActivity is in place.
     */
    private val binding by bindingProperty(noOpBindingCallback()) { activity: ComponentActivity ->
        ActivityHomeBinding.bind(ActivityCompatUtils.requireViewById(activity, R.id.content))
    }

    /**
     * Declared lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException. The Compose bar in onCreate, the three settings
     * updaters, the close listener in showMessageDialog and every tab click read it.
     */
    lateinit var presenter: HomePresenter

    /**
     * Holds the call target while the CALL_PHONE prompt (request code 1) is open. handleModuleUri
     * writes it and onRequestPermissionsResult reads it, so it always holds the most recently
     * stored authority.
     */
    private var pendingPhoneAuthority: String? = null

    /**
     * A "latitude,longitude" string such as "41.38,2.17", written by onGetMeHome before any
     * permission check. This lets openMapsDirections read it either immediately or after the
     * location prompt returns with request code 2.
     */
    private var destinationCoordinates: String? = null

    /** Whether showHome ran (the start's) already. */
    private var homeShown = false

    companion object {
        /**
         * Builds the launch intent for this screen. A non-null requestCode is stored under
         * "request_code_extra", the key onStart reads to run one of the app shortcut actions 10 to
         * 13.
         */
        fun newIntent(
            context: Context,
            requestCode: Int? = null
        ): Intent {
            val intent = Intent(
                context,
                HomeActivity::class.java
            )
            // With a null code no extra is written, so onStart reads its default of -1 and matches
            // no shortcut branch.
            if (requestCode != null) {
                intent.putExtra(
                    "request_code_extra",
                    requestCode
                )
            }
            return intent
        }
    }

    /**
     * Used by onNavigationItemClick so that a tab action runs only after the overlay menu has
     * finished closing and its fragment is gone, not while the menu is still on screen.
     */
    private fun runAfterMenuClosed(onSuccess: () -> Unit) {
        runAfterFragmentClosed {
            onSuccess()
        }
    }

    /**
     * Lint's location permission check is suppressed here. The only callers are onGetMeHome, which
     * calls this after finding fine or coarse location already held, and the request code 2 branch
     * of onRequestPermissionsResult, which calls it after a grant.
     */
    @SuppressLint("MissingPermission")
    private fun openMapsDirections() {
        // Uses the GPS fix first and the network fix if GPS has none. With neither, or with no
        // destination stored, nothing is launched and nothing is shown.
        // GPS is read only while fine location is held; with coarse alone the network fix is read.
        val locationManager = getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the permission is
        // held.
        val fineLocation = ContextPermissions.checkSelfPermission(
            this,
            "android.permission.ACCESS_FINE_LOCATION"
        ) == 0
        // Example: with fine location held but no cached GPS fix, the first read returns null and
        // the elvis falls through to the network provider. With only coarse location, both reads
        // ask the network provider, so a missing network fix leaves location null.
        val location = locationManager.getLastKnownLocation(
            if (fineLocation) "gps" else "network"
        ) ?: locationManager.getLastKnownLocation(
            "network"
        )

        if (location != null && !destinationCoordinates.isNullOrEmpty()) {
            // Builds a directions query with the device position as saddr and the stored building
            // coordinates as daddr. For example, a fix of 41.39,2.16 and a destination of
            // 41.38,2.17 give saddr=41.39,2.16&daddr=41.38,2.17.
            val uri = "https://maps.google.com/maps?saddr=${location.latitude},${location.longitude}&daddr=$destinationCoordinates"
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            ).launchIfResolvable {
                startActivity(it)
            }
        }
    }

    private fun setupToolbar() {
        // Makes the binding's toolbar the support action bar. The two setTitle overrides below
        // write into an activityTitle text view when the layout has one.
        setSupportActionBar(
            binding.toolbar
        )
    }

    /**
     * Dispatches a custom module by the scheme of its appPath. A null or empty appPath, or a path
     * that parses without a scheme, does nothing at all, not even analytics. Each scheme branch
     * logs an event that carries the module name.
     */
    private fun handleModuleUri(
        module: MobileModule
    ) {
        if (!module.appPath.isNullOrEmpty()) {
            val data = Uri.parse(
                module.appPath
            )
            if (!data.scheme.isNullOrEmpty()) {
                // Lowercased so that the comparisons below ignore case. For example, "HTTPS" takes
                // the http branch and "SMS" takes the sms branch.
                val scheme = data.scheme?.lowercase(Locale.getDefault())
                val extras = bundleOf(
                    "Custom_Module_Name" to module.name
                )

                when {
                    // startsWith covers both http and https. The address itself is not handed on:
                    // the module fragment is created from module.remoteId, or from the CUSTOM id
                    // when remoteId is null, and loads its content by that id.
                    scheme?.startsWith(
                        "http"
                    ) == true -> {
                        analytics().trackEventWithParams(
                            "DynamicModule_InternalURL",
                            extras
                        )
                        val args = MobileModuleFragment.newInstance(
                            module.remoteId ?: ModuleType.CUSTOM.id
                        )
                        changeFragment(
                            args,
                            true,
                            true
                        )
                    }

                    scheme == "sms" -> {
                        analytics().trackEventWithParams(
                            "DynamicModule_SendSMS",
                            extras
                        )
                        val authority = data.authority
                        if (!authority.isNullOrBlank()) {
                            smsIntent(
                                authority
                            ).launchIfResolvable {
                                startActivity(it)
                            }
                        }
                    }

                    // Matches the literal scheme "email". The authority part of the path is used
                    // as the address, and a blank authority means no intent is built.
                    scheme == "email" -> {
                        analytics().trackEventWithParams(
                            "DynamicModule_SendEmail",
                            extras
                        )
                        val authority = data.authority
                        if (!authority.isNullOrBlank()) {
                            emailIntent(
                                authority
                            ).launchIfResolvable {
                                startActivity(it)
                            }
                        }
                    }

                    // The call goes out at once only when CALL_PHONE is already held
                    // (checkSelfPermission returns 0). Otherwise the authority is stored and the
                    // permission prompt decides whether the call happens.
                    scheme == "phone" -> {
                        analytics().trackEventWithParams(
                            "DynamicModule_CallPhone",
                            extras
                        )
                        if (ContextPermissions.checkSelfPermission(
                                this,
                                "android.permission.CALL_PHONE"
                            ) == 0
                        ) {
                            val authority = data.authority
                            if (!authority.isNullOrBlank()) {
                                callIntent(
                                    authority
                                ).launchIfResolvable {
                                    startActivity(it)
                                }
                            }
                        } else {
                            // Remembered so the call can be placed once the permission is granted
                            pendingPhoneAuthority = data.authority
                            // Request code 1 ties this prompt to the phone branch of
                            // onRequestPermissionsResult. Permission codes and activity result
                            // codes are separate channels, so reusing 1 for the repair form result
                            // does not clash.
                            ActivityCompatUtils.requestPermissions(
                                this,
                                arrayOf(
                                    "android.permission.CALL_PHONE"
                                ),
                                1
                            )
                        }
                    }

                    else -> {
                        // Any other scheme, such as geo or an app-specific scheme, is handed to
                        // the system as a plain VIEW intent on the unmodified appPath. It logs the
                        // same InternalURL event as the http branch.
                        analytics().trackEventWithParams(
                            "DynamicModule_InternalURL",
                            extras
                        )
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                module.appPath
                            )
                        ).launchIfResolvable {
                            startActivity(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a presenter from nine repositories and managers resolved from the dependency scope.
     * The resolve calls follow the constructor's parameter order, so adding or reordering a
     * dependency means changing both together.
     */
    fun createPresenter(): HomePresenter = HomePresenter(
        dependencyScope().resolve<AuthRepository>(AuthRepository::class, null, null),
        dependencyScope().resolve<AnnouncementsRepository>(AnnouncementsRepository::class, null, null),
        dependencyScope().resolve<InstructionsRepository>(InstructionsRepository::class, null, null),
        dependencyScope().resolve<MaintenanceRequestManager>(MaintenanceRequestManager::class, null, null),
        dependencyScope().resolve<ResidentRepository>(ResidentRepository::class, null, null),
        dependencyScope().resolve<FeatureFlagsRepository>(FeatureFlagsRepository::class, null, null),
        dependencyScope().resolve<CalendarRepository>(CalendarRepository::class, null, null),
        dependencyScope().resolve<DeliveriesRepository>(DeliveriesRepository::class, null, null),
        dependencyScope().resolve<UserSettingsRepository>(UserSettingsRepository::class, null, null)
    )

    /**
     * Starts the guest device control screen with no guest id. openDeviceControlDetails below
     * passes a specific guest.
     */
    override fun openGuestDeviceControl() {
        startActivity(
            SollarixGuestActivity.newIntent(
                this
            )
        )
    }

    /**
     * Started for result with code 1, so a RESULT_OK return shows the request confirmation
     * snackbar in onActivityResult. A null id is passed through to the form as given.
     */
    override fun openIndividualRepairRequest(
        id: String?
    ) {
        analytics().trackEvent(
            "Individual_Repair_Request"
        )
        val intent = RepairRequestFormActivity.newIntent(
            this,
            id
        )
        startActivityForResult(
            intent,
            1
        )
    }

    override fun openAmenityReservationEdit(
        amenityId: String,
        reservationId: String
    ) {
        // Finds the building's amenity reservations module, matching either the regular or the dev
        // module id, only to pass its name along as the screen label. When the building or its
        // module list is null, the name passed is null.
        val module = BuildingRepository.building?.mobileModules?.first { amenityModule ->
            amenityModule.remoteId == ModuleType.AMENITY_RESERVATIONS.id ||
                amenityModule.remoteId == ModuleType.DEV_AMENITY_RESERVATIONS.id
        }
        val intent = AmenityReservationEditActivity.newIntent(
            this,
            module?.name,
            amenityId,
            reservationId
        )
        startActivity(
            intent
        )
    }

    override fun openSaltoKey(
        saltoKey: String
    ) {
        // Passes saltoKey as a named argument; the other SaltoActivity.newIntent overloads and
        // named parameters used below select other entry modes.
        val intent = SaltoActivity.newIntent(
            this,
            saltoKey = saltoKey
        )
        startActivity(
            intent
        )
    }

    override fun openCynefenWithFlag() {
        // Same activity as openCynefenFromMenu, but with setMemberModel set.
        val intent = CynefenActivity.newIntent(
            this,
            setMemberModel = true
        )
        startActivity(
            intent
        )
    }

    override fun openBulletinPosting(
        postingId: String
    ) = openBulletinPostingWithId(
        postingId
    )

    /**
     * Closes the legacy bar first, then runAfterFragmentClosed checks again and removes the menu
     * fragment only if the bar still reports open. The Salto screen starts only after both steps
     * finish.
     */
    override fun openSaltoFromMenu() = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            val intent = SaltoActivity.newIntent(
                this
            )
            startActivity(
                intent
            )
        }
    }

    /**
     * Opens the existing-instructions entry of the menu flow: openNewSubmission false is passed
     * through to FrontDeskInstructionActivity.
     */
    override fun openFrontDeskInstructionsDefault() = openFrontDeskFromMenu(
        openNewSubmission = false
    )

    override fun openQuickAddReservation() {
        // The tag lookup keeps repeated quick-add taps from stacking several reservation
        // fragments. The custom tag passed below is what makes later lookups find the one already
        // shown.
        if (supportFragmentManager.findFragmentByTag(
                AmenityReservationsFragment.tag()
            ) == null
        ) {
            analytics().trackEvent(
                "Quick_Add_Reservation_Click_Only"
            )
            // Uses the same regular-or-dev module match as openAmenityReservationEdit. A null
            // building leaves moduleName null, and the fragment receives that null.
            val moduleName = BuildingRepository.building?.mobileModules?.first { module ->
                module.remoteId == ModuleType.AMENITY_RESERVATIONS.id ||
                    module.remoteId == ModuleType.DEV_AMENITY_RESERVATIONS.id
            }?.name
            val args = AmenityReservationsFragment.newInstance(
                moduleName
            )
            changeFragment(
                args,
                writeParams = true,
                customTag = AmenityReservationsFragment.tag()
            )
        }
    }

    override fun openReservationV2(
        reservationRemoteId: String
    ) = openReservationV2Web(
        reservationRemoteId
    )

    override fun openInstructions(
        title: String?
    ) {
        // The instructions list replaces the content. openNewInstruction instead starts the form
        // activity directly.
        analytics().trackEvent("Front_Desk_Instructions")
        val args = FrontDeskInstructionsFragment.newInstance(
            title
        )
        changeFragment(
            args,
            true,
            true
        )
    }

    /**
     * When the legacy menu is open, this plays the menu fragment's close animation, then removes
     * the fragment and runs the action. When the bar reports open but no fragment carries
     * "menu_fragment_tag", the action is not run. When the menu is closed, the action runs at
     * once.
     */
    override fun runAfterFragmentClosed(
        afterFragmentClosedAction: () -> Unit
    ) {
        if (binding.bottomNavigationView.isMenuOpen()) {
            val menuFragment = supportFragmentManager.findFragmentByTag(
                "menu_fragment_tag"
            ) as? MenuFragment
            if (menuFragment != null) {
                menuFragment.close {
                    // The removal is committed with commit, unlike the add in showMenuFragment,
                    // which uses commitAllowingStateLoss.
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(
                        menuFragment
                    )
                    transaction.commit()
                    afterFragmentClosedAction()
                }
            }
        } else {
            afterFragmentClosedAction()
        }
    }

    /**
     * Shows the posting dialog with an empty tag, so it cannot later be found with
     * findFragmentByTag.
     */
    override fun showBulletinPostingDialog(
        postingId: String
    ) = BulletinBoardPostingDialog
        .newInstance(
            postingId
        )
        .show(
            supportFragmentManager,
            ""
        )

    override fun openInstruction(
        instructionId: String
    ) = openFrontDeskInstruction(
        instructionId
    )

    override fun openLifestyle(
        writeParams: Boolean
    ) {
        analytics().trackEvent(
            "Lifestyle"
        )
        // writeParams is passed for both flags, and the lifestyle tag lets a later lookup by
        // LifestyleFragment.tag() find this fragment.
        changeFragmentTagged(
            LifestyleFragment.newInstance(),
            writeParams,
            writeParams,
            LifestyleFragment.tag()
        )
    }

    override fun openNewRepairRequest() {
        analytics().trackEvent(
            "New_Repair_Request_Button"
        )
        // Started with startActivity rather than for result, so no confirmation snackbar follows,
        // unlike openIndividualRepairRequest.
        val intent = RepairRequestFormActivity.newIntent(
            this,
            null,
            true
        )
        startActivity(
            intent
        )
    }

    override fun setBottomNavigationVisibility(
        visible: Boolean
    ) {
        // The bottom padding reserves room for whichever bar is showing. visible true uses the new
        // bar's height dimension and false uses the legacy one, and dimenPx's result is truncated
        // to whole pixels.
        binding.fragmentContainer
            .setPadding(
                0,
                0,
                0,
                (
                    if (visible) {
                        dimenPx(R.dimen.bottom_navigation_menu_main_content_height_new)
                    } else {
                        dimenPx(R.dimen.bottom_navigation_menu_main_content_height)
                    }
                    )
                    .toInt()
            )
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two bars is ever
        // visible. For example, visible true hides the legacy bar and shows the Compose bar.
        binding.bottomNavigationView
            .visibility = if (visible) {
            8
        } else {
            0
        }
        binding.newBottomNavigationView
            .visibility = if (visible) {
            0
        } else {
            8
        }
    }

    override fun openSettingsModule() {
        changeFragmentWithTransaction(
            SettingsFragment.newInstance(),
            true,
            SettingsFragment.tag()
        ) {
            // The arguments are enter, exit, pop-enter and pop-exit. Settings slides up from the
            // bottom on entry and slides back down when popped, and the zeros leave the screen
            // underneath unanimated.
            setCustomAnimations(
                R.anim.fragment_enter_bottom,
                0,
                0,
                R.anim.fragment_pop_exit_bottom
            )
        }
    }

    override fun openDeviceControlDetails(
        guestId: Long
    ) {
        // Opens the same guest screen as openGuestDeviceControl, but for the given guest id.
        startActivity(
            SollarixGuestActivity.newIntent(
                this,
                guestId
            )
        )
    }

    override fun openAmenityReservations(moduleName: String?) {
        // Shares the Amenity_Reservations event name with openAmenityReservationsFor, although
        // that one opens AmenitiesFragment instead.
        analytics().trackEvent("Amenity_Reservations")
        changeFragment(
            AmenityReservationsFragment.newInstance(moduleName),
            true,
            true
        )
    }

    override fun openBulletinPostingWithId(
        postingId: String?
    ) {
        val intent = BulletinBoardPostingActivity.newIntent(
            this,
            postingId,
            null
        )
        // Request code 2 marks posting flows. A RESULT_OK return shows the posting confirmation
        // snackbar, the same as every other bulletin posting start in this class.
        startActivityForResult(
            intent,
            2
        )
    }

    override fun openEventsCalendar() {
        analytics().trackEvent(
            "Events_Calendar"
        )
        changeFragment(
            EventsCalendarFragment.newInstance(),
            true,
            true
        )
    }

    override fun openRepairRequests(
        title: String?
    ) {
        analytics().trackEvent(
            "Repair_Requests"
        )
        val args = RepairRequestsFragment.newInstance(
            title
        )
        changeFragment(
            args,
            true,
            true
        )
    }

    /**
     * Only runs when an environment and its baseUrl are both present; otherwise the tap does
     * nothing.
     */
    override fun openChangePassword() {
        val environment = EnvironmentManager.currentEnvironment()
        if (environment != null) {
            val baseUrl = environment.baseUrl
            if (baseUrl != null) {
                // The path is appended as it stands, so baseUrl must supply any separator. A base
                // ending in a slash gives base plus ChangePassword.
                val url = baseUrl + "ChangePassword"
                val customTab = BrowserTabIntent.Builder().build()
                // Falls back to a plain browser when no custom tab handler is available
                if (customTab.intent.launchIfResolvable {
                        customTab.launchUrl(this, Uri.parse(url))
                    } == null
                ) {
                    browserIntent(
                        url
                    ).launchIfResolvable {
                        startActivity(it)
                    }
                }
            }
        }
    }

    override fun openCynefenFlags() {
        // Same activity as openCynefenFromMenu, but with withRequest set.
        val intent = CynefenActivity.newIntent(
            this,
            withRequest = true
        )
        startActivity(
            intent
        )
    }

    override fun openBuildingSelection() {
        val intent = BuildingSelectionActivity.newIntent(
            this
        )
        startActivity(
            intent
        )
    }

    /**
     * Passes the toggle to the presenter unchanged. The secondary and tertiary versions below
     * follow the same pattern.
     */
    override fun updatePrimarySetting(enabled: Boolean) {
        presenter.updatePrimarySetting(enabled)
    }

    override fun showImageViewer(viewPosition: ViewPosition, items: List<ImageViewerItem>) {
        // The three image viewer callbacks all forward their position and item list unchanged to
        // ImageViewerActivity.start.
        ImageViewerActivity.start(
            this,
            viewPosition,
            items
        )
    }

    override fun openAmenityReservationsFor(
        writeParams: Boolean
    ) {
        analytics().trackEvent(
            "Amenity_Reservations"
        )
        // Despite the reservations analytics event and module lookup, this opens the amenities
        // list, tagged with AmenitiesFragment.tag(), using the reservations module's name as its
        // label.
        val moduleName = BuildingRepository.building?.mobileModules?.first { amenityModule ->
            amenityModule.remoteId == ModuleType.AMENITY_RESERVATIONS.id ||
                amenityModule.remoteId == ModuleType.DEV_AMENITY_RESERVATIONS.id
        }?.name
        val args = AmenitiesFragment.newInstance(
            moduleName
        )
        changeFragmentTagged(
            args,
            writeParams,
            writeParams,
            AmenitiesFragment.tag()
        )
    }

    override fun openAmenityV2(
        amenityRemoteId: String
    ) {
        // The v2 amenity screen is a web view activity keyed by the amenity's remote id;
        // openReservationV2Web does the same for a reservation.
        startActivity(
            AmenityV2WebViewActivity.newIntent(
                this,
                amenityRemoteId
            )
        )
    }

    override fun openDeviceControlRoutines() {
        val intent = SollarixRoutineDetailsActivity.newIntent(
            this
        )
        startActivity(
            intent
        )
    }

    override fun openAmenityDetails(
        amenityId: String
    ) {
        // The module lookup matches as in openAmenityReservationEdit; only its name reaches the
        // details screen, as the label.
        val module = BuildingRepository.building?.mobileModules?.first { amenityModule ->
            amenityModule.remoteId == ModuleType.AMENITY_RESERVATIONS.id ||
                amenityModule.remoteId == ModuleType.DEV_AMENITY_RESERVATIONS.id
        }
        val intent = AmenityDetailsActivity.newIntent(
            this,
            module?.name,
            amenityId
        )
        startActivity(
            intent
        )
    }

    override fun openBuildingSelectionFromDialog() = openBuildingSelection()

    /**
     * Logs Deliveries and shows the deliveries list. openNotice reuses the same fragment without
     * the analytics event.
     */
    override fun openDeliveries(
        title: String?
    ) {
        analytics().trackEvent("Deliveries")
        val args = DeliveriesFragment.newInstance(
            title
        )
        changeFragment(
            args,
            true,
            true
        )
    }

    override fun onGetMeHome(building: Building) {
        analytics().trackEvent("Get_Me_Home")
        // Stored before the permission check so that both the direct path and the prompt's
        // callback can read the destination. For example, a building at 41.38, 2.17 gives
        // "41.38,2.17".
        destinationCoordinates = "${building.latitude},${building.longitude}"
        // The prompt appears only when neither fine nor coarse location is held. Holding either
        // one goes straight to directions, and openMapsDirections then picks the provider from
        // what is held.
        if (ContextPermissions.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) != 0 &&
            ContextPermissions.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != 0
        ) {
            // Asks for both permissions with code 2. The result handler treats any single grant
            // among them as enough.
            ActivityCompatUtils.requestPermissions(
                this,
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                ),
                2
            )
        } else {
            openMapsDirections()
        }
    }

    override fun openRepairRequestLogById(
        requestId: String
    ) = openRepairRequestLog(
        requestId
    )

    override fun openMarketplacePosting(marketplaceCategoryType: MarketplaceCategoryType) {
        // Starts a new posting preset to the marketplace category's local id. It uses result code
        // 2, so a RESULT_OK return shows the posting confirmation.
        val postingIntent = BulletinBoardPostingActivity.newIntent(
            this,
            null,
            marketplaceCategoryType.localId,
            true
        )
        startActivityForResult(
            postingIntent,
            2
        )
    }

    override fun openBulletinBoard(title: String?, moduleName: String?) {
        analytics().trackEvent("Bulletin_Board")
        val args = BulletinBoardFragment.newInstance(
            title,
            moduleName
        )
        changeFragment(
            args,
            true,
            true
        )
    }

    override fun openAmenityReservationLogById(
        reservationId: String
    ) = openAmenityReservationLog(
        reservationId
    )

    /**
     * Same close-then-start sequence as openSaltoFromMenu, passing the lock id to the Salto
     * screen.
     */
    override fun openSaltoWithLock(
        lockId: String
    ) = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            val intent = SaltoActivity.newIntent(
                this,
                lockId
            )
            startActivity(
                intent
            )
        }
    }

    /**
     * Opens one instruction by id; openNewInstruction passes a null id and true instead.
     */
    override fun openFrontDeskInstruction(
        id: String
    ) {
        analytics().trackEvent("individual_instruction")
        val intent = FrontDeskInstructionActivity.newIntent(
            this,
            id
        )
        startActivity(
            intent
        )
    }

    override fun openNewInstruction() {
        analytics().trackEvent("add_new_instruction_button")
        val intent = FrontDeskInstructionActivity.newIntent(
            this,
            null,
            true
        )
        startActivity(
            intent
        )
    }

    /**
     * Adds the overlay menu only while the bar reports closed, so repeated open events do not
     * stack menus. The tag "menu_fragment_tag" must match the lookup in runAfterFragmentClosed, or
     * the close path could never find the menu.
     */
    override fun showMenuFragment() {
        if (!binding.bottomNavigationView.isMenuOpen()) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.fragment,
                MenuFragment.newInstance(),
                "menu_fragment_tag"
            )
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, with the risk that the menu is not restored.
            transaction.commitAllowingStateLoss()
        }
    }

    // The legacy bar's menu: its button (the create button) opens the overlay, closing removes it.
    override fun setCreateButtonVisible(visible: Boolean) = binding.bottomNavigationView.setMenuButtonVisible(visible)

    /**
     * Bar callbacks: opening adds the overlay fragment, and closing runs an empty action through
     * runAfterFragmentClosed, whose only effect is animating and removing that fragment.
     */
    override fun onMenuOpened() = showMenuFragment()

    override fun onMenuClosed() = runAfterFragmentClosed {}

    override fun openCalendarEvent(
        eventId: String,
        eventOccurrenceId: String
    ) = openCalendarEntry(
        eventId,
        eventOccurrenceId
    )

    /**
     * Same close-then-start sequence as the other FromMenu entries.
     */
    override fun openTljFromMenu() = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            val intent = TljActivity.newIntent(
                this
            )
            startActivity(
                intent
            )
        }
    }

    /**
     * Builds a compose-mail intent with the recipient and subject already filled in.
     */
    override fun sendEmail(email: String, subject: String) {
        composeEmailIntent(
            email,
            subject
        ).launchIfResolvable {
            startActivity(it)
        }
    }

    /**
     * The form here is started without a result code, so no snackbar follows.
     * openRepairRequestsMenu reaches this with openNewSubmission false.
     */
    override fun openRepairRequestFromMenu(
        openNewSubmission: Boolean
    ) = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            analytics().trackEvent(
                "New_Repair_Request_Button"
            )
            val intent = RepairRequestFormActivity.newIntent(
                this,
                null,
                openNewSubmission
            )
            startActivity(
                intent
            )
        }
    }

    override fun openOptions(
        firstOption: Boolean,
        secondOption: Boolean,
        thirdOption: Boolean,
        useSimpleOptions: Boolean
    ) {
        // The simple variant ignores all three option flags. Both calls use changeFragment's
        // default flags.
        if (useSimpleOptions) {
            changeFragment(
                SimpleOptionsFragment.newInstance()
            )
        } else {
            changeFragment(
                OptionsFragment.newInstance(
                    firstOption,
                    secondOption,
                    thirdOption
                )
            )
        }
    }

    /**
     * Returns false for this screen.
     */
    override fun hasBackNavigation(): Boolean = false

    override fun openModule(
        module: MobileModule
    ) {
        // The door-access module opens the access list (CynefenSaltoAccessScreen's view).
        if (module.remoteId == ModuleType.SALTO.id) {
            changeFragment(AccessControlFragment.newInstance())
            return
        }
        // Any remoteId that is not the door-access id goes through ModuleType.fromId. CUSTOM
        // modules are routed by their appPath, and every other type gets a generic module
        // fragment.
        val moduleType = ModuleType.fromId(
            module.remoteId
        )
        val customType = ModuleType.CUSTOM
        if (moduleType == customType) {
            handleModuleUri(
                module
            )
        } else {
            // Only seven module types have an analytics event. For example, CAR_VALET logs
            // "Car_Valet" and then opens the module fragment for its remoteId, while the remaining
            // types open the fragment without an event.
            val eventName = when (moduleType) {
                ModuleType.CAR_VALET -> "Car_Valet"
                ModuleType.MY_ACCOUNT -> "My_Account"
                ModuleType.LIBRARY -> "Library"
                ModuleType.PAYMENTS -> "Payments"
                ModuleType.REFER_A_FRIEND -> "Refer_A_Friend"
                ModuleType.COUNT_ME_IN -> "Count_Me_In"
                ModuleType.RESIDENT_ID -> "Resident_Id"
                else -> null
            }
            if (eventName != null) {
                analytics().trackEvent(
                    eventName
                )
            }
            val moduleFragment = MobileModuleFragment.newInstance(
                module.remoteId ?: customType.id
            )
            changeFragment(
                moduleFragment,
                true,
                true
            )
        }
    }

    override fun openInstructionsTab(
        title: String?,
        writeParams: Boolean
    ) {
        analytics().trackEvent("Front_Desk_Instructions")
        val args = FrontDeskInstructionsFragment.newInstance(
            title
        )
        // Shows the instructions list under the lifestyle tag, with writeParams for both flags.
        changeFragmentTagged(
            args,
            writeParams,
            writeParams,
            LifestyleFragment.tag()
        )
    }

    override fun showFeedbackSent() {
        // Pops the feedback screen first, then shows the confirmation on the content container, so
        // the snackbar appears over the screen the user returns to.
        onBackPressed()
        binding.fragmentContainer.showSnackbarText(
            getString(
                R.string.send_user_feedback_feedback_sent
            )
        )
    }

    override fun showMessageDialog(message: String) {
        val dialog = MessageDialog.newInstance(
            message
        )
        // Closing the message triggers the presenter's update check, so an update prompt can only
        // follow after the message has been dismissed.
        dialog.setOnCloseListener(
            presenter::checkIfUpdateIsAvailable
        )
        dialog.show(
            supportFragmentManager,
            MessageDialog.tag()
        )
    }

    override fun openPaymentsScreen() {
        // Unlike most fragment opens here, both flags are false, and the fragment gets true as its
        // own argument.
        changeFragment(
            PaymentsFragment.newInstance(true),
            false,
            false
        )
    }

    /**
     * Closes the menu, then runs openQuickAddReservation, whose tag check still stops a duplicate
     * reservations fragment.
     */
    override fun openQuickAddReservationFromMenu() = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            openQuickAddReservation()
        }
    }

    override fun openNotice(
        title: String
    ) {
        val args = DeliveriesFragment.newInstance(
            title
        )
        changeFragment(
            args,
            true,
            true
        )
    }

    override fun openBulletinSearch(title: String?, writeParams: Boolean) {
        // Shows the bulletin board with only a title; openBulletinBoard also passes a module name
        // and logs analytics.
        changeFragment(
            BulletinBoardFragment.newInstance(
                title
            ),
            writeParams,
            writeParams
        )
    }

    override fun openRepairRequestsWithFlag(
        title: String?,
        writeParams: Boolean
    ) {
        analytics().trackEvent(
            "Repair_Requests"
        )
        val args = RepairRequestsFragment.newInstance(
            title
        )
        // Logs the same event as openRepairRequests, but places the list under the lifestyle tag
        // with caller-chosen flags.
        changeFragmentTagged(
            args,
            writeParams,
            writeParams,
            LifestyleFragment.tag()
        )
    }

    override fun updateSecondarySetting(enabled: Boolean) {
        presenter.updateSecondarySetting(enabled)
    }

    /**
     * Closes the legacy bar's menu directly; the menu fragment is removed later, through
     * onMenuClosed.
     */
    override fun closeBottomMenu() = binding.bottomNavigationView.closeMenu()

    /** Home (at the start and on the Home tab): the dashboard feed in the content area. */
    override fun showHome(accessAllowed: Boolean, readOnlyMode: Boolean, staffMode: Boolean, beta: Boolean) {
        // homeShown.also returns the old value while setting the flag, so only the very first call
        // can keep an existing fragment. For example, if shortcut 10 already placed the
        // reservations list, the first call keeps it, and any later Home tab call replaces the
        // content with the feed.
        super.showHome(accessAllowed, readOnlyMode, staffMode, beta)
        // At the start a screen already shown (app shortcut 10's, from onStart) stays; the Home tab shows the feed.
        if (!homeShown.also { homeShown = true } && supportFragmentManager.findFragmentById(R.id.fragment) != null) return
        // The beta home is HomeViewModel's Compose content.
        if (beta) changeFragment(unnamed.HomeContentFragment(), false, true) else
        changeFragment(HomeFeedFragment(), false, true)
    }

    override fun updateBottomNavigation(
        staffMode: Boolean
    ) {
        // Staff mode disables the legacy bar outright. Otherwise an open menu is closed first,
        // passing false, and the bar is re-enabled in the close callback, so it never becomes
        // enabled while its menu is still open.
        if (staffMode) {
            binding.bottomNavigationView.disable()
        } else if (binding.bottomNavigationView.isMenuOpen()) {
            binding.bottomNavigationView.closeMenu(false) {
                binding.bottomNavigationView.enable()
            }
        } else {
            binding.bottomNavigationView.enable()
        }
    }

    override fun openCynefenFromMenu() = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            val intent = CynefenActivity.newIntent(
                this
            )
            startActivity(
                intent
            )
        }
    }

    override fun openDeviceControlRoutine(
        routineId: Long
    ) {
        val intent = SollarixRoutineDetailsActivity.newIntent(
            this,
            routineId
        )
        startActivity(
            intent
        )
    }

    /**
     * Selects the contacts item on the legacy bar.
     */
    override fun showContactsTab() = binding.bottomNavigationView.selectItem(
        NavigationItem.CONTACTS
    )

    override fun updateTertiarySetting(enabled: Boolean) {
        presenter.updateTertiarySetting(enabled)
    }

    override fun openReservationV2Web(reservationRemoteId: String) {
        val intent = ReservationV2WebViewActivity.newIntent(this, reservationRemoteId)
        startActivity(intent)
    }

    override fun openForcedUpdate() {
        // Starts the forced update screen on top; this activity stays in the back stack.
        startActivity(
            ForcedUpdateActivity.newIntent(
                this
            )
        )
    }

    override fun openBulletinPostingDefault() {
        val intent = BulletinBoardPostingActivity.newIntent(
            this,
            null,
            null
        )
        // Request code 2 makes a RESULT_OK return show the posting confirmation.
        startActivityForResult(
            intent,
            2
        )
    }

    override fun openAnnouncement(
        announcementId: String
    ) {
        // The announcement replaces the content with both fragment flags true, like most
        // list-to-detail opens here.
        changeFragment(
            AnnouncementFragment.newInstance(
                announcementId
            ),
            true,
            true
        )
    }

    override fun openBulletinPostingFromMenu(
        isNewPosting: Boolean
    ) = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            val intent = BulletinBoardPostingActivity.newIntent(
                this,
                null,
                null,
                isNewPosting
            )
            startActivityForResult(
                intent,
                2
            )
        }
    }

    override fun showImageViewerPhotos(viewPosition: ViewPosition, photos: List<ImageViewerItem>) {
        ImageViewerActivity.start(
            this,
            viewPosition,
            photos
        )
    }

    override fun openCalendarFromMenu() = openEventsCalendar()

    override fun onNavigationItemClick(
        itemIndex: NavigationItem
    ) {
        // Each tab first waits for the menu overlay to close, then asks the presenter, which
        // decides what to show and calls back into view methods such as showHome or openLifestyle.
        // Only HOME logs an event here, and items outside the listed ones are ignored.
        when (itemIndex) {
            NavigationItem.HOME -> runAfterMenuClosed {
                analytics().trackEvent("Home")
                presenter.onHomeSelected()
            }

            NavigationItem.REPAIR_REQUESTS -> runAfterMenuClosed { presenter.onRepairRequestsSelected() }
            NavigationItem.INSTRUCTIONS -> runAfterMenuClosed { presenter.onInstructionsSelected() }
            NavigationItem.AMENITIES -> runAfterMenuClosed { presenter.onAmenitiesSelected() }
            NavigationItem.LIFESTYLE -> runAfterMenuClosed { presenter.onLifestyleSelected() }
            NavigationItem.CONTACTS -> runAfterMenuClosed { presenter.onContactsSelected() }
            NavigationItem.PROFILE -> runAfterMenuClosed { presenter.onProfileSelected() }
            NavigationItem.SETTINGS -> runAfterMenuClosed { presenter.onSettingsSelected() }
            else -> Unit
        }
    }

    override fun openWebView(
        link: String
    ) {
        // Every web view opened from here uses the app name as its title, whatever page the link
        // points to.
        val title = getString(
            R.string.app_name
        )
        val intent = WebViewActivity.newIntent(
            this,
            link,
            title
        )
        startActivity(
            intent
        )
    }

    override fun openModuleFromList(
        module: MobileModule
    ) = openModule(
        module
    )

    override fun openHelpCenter() {
        // The tagged change lets later lookups by HelpCenterFragment.tag() find it.
        changeFragmentTagged(
            HelpCenterFragment.newInstance(),
            true,
            true,
            HelpCenterFragment.tag()
        )
    }

    override fun openBulletinComments(postingId: String) {
        val intent = BulletinBoardPostingCommentsActivity.newIntent(
            this,
            postingId
        )
        startActivity(
            intent
        )
    }

    override fun openBulletinBoardWithTitle(
        title: String,
        moduleName: String?
    ) = openBulletinBoard(
        title,
        moduleName
    )

    override fun openAmenityReservationEditFlow(
        amenityId: String,
        reservationId: String
    ) = openAmenityReservationEdit(
        amenityId,
        reservationId
    )

    override fun openAmenityReservationLog(
        reservationId: String
    ) {
        // Opens the activity log for one reservation; openRepairRequestLog does the same for a
        // repair request.
        val intent = AmenityReservationActivityLogActivity.newIntent(
            this,
            reservationId
        )
        startActivity(
            intent
        )
    }

    override fun openHouseRules() {
        // Tagged with HouseRulesFragment.tag(), the same way as the help center.
        changeFragmentTagged(
            HouseRulesFragment.newInstance(),
            true,
            true,
            HouseRulesFragment.tag()
        )
    }

    override fun openFrontDeskInstructionsWithTitle(
        title: String
    ) = openInstructions(
        title
    )

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // -1 is Activity.RESULT_OK; cancelled or failed returns show nothing.
        if (resultCode == -1) {
            // Maps the request code to a confirmation message: 1 for the repair request form and 2
            // for every posting flow, including shortcut 13. Example: a posting that returns OK
            // with code 2 shows confirmation_message_posting.
            val msg = when (requestCode) {
                1 -> {
                    R.string.confirmation_message_request
                }

                2 -> {
                    R.string.confirmation_message_posting
                }

                else -> {
                    // 0 acts as a no-message value and is skipped just below, so unknown request
                    // codes give no snackbar.
                    0
                }
            }
            if (msg != 0) {
                binding.fragmentContainer.showSnackbar(
                    msg
                )
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the overlay menu and only otherwise falls through to the normal back
        // handling.
        if (binding.bottomNavigationView.isMenuOpen()) {
            binding.bottomNavigationView.closeMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(
            savedInstanceState
        )
        // A launch from a push notification carries the Firebase RemoteMessage in its extras under
        // this key.
        val remoteMessage = intent.extras
            ?.getParcelable<RemoteMessage>(
                "push_notification_remote_message_extra"
            )
        setupToolbar()
        // A push launch refreshes notifications at once; otherwise a refresh is only scheduled
        // when NotificationsSync reports one is needed.
        if (remoteMessage != null) {
            NotificationsSync.refreshFromPush()
        } else if (NotificationsSync.isRefreshNeeded()) {
            NotificationsSync.scheduleRefresh()
        }
        binding.bottomNavigationView.setOnNavigationViewClickListener(
            this
        )
        // The Compose bar collects the presenter's navigation state and visibility flows, so it
        // recomposes whenever they change. While the visibility flow is false, the bar draws
        // nothing.
        binding.newBottomNavigationView
            .setContent {
                AppTheme {
                    val navigationState by presenter.navigationState.collectAsState()
                    val isNavigationVisible by presenter.isNavigationVisible.collectAsState()
                    if (isNavigationVisible) {
                        NewNavigationBar(
                            navigationState,
                            Modifier.fillMaxSize()
                        )
                    }
                }
            }
    }

    override fun onNewIntent(
        intent: Intent
    ) {
        super.onNewIntent(
            intent
        )
        // Replaces the stored intent so later reads of intent, such as the shortcut code in
        // onStart, see this intent rather than the first launch.
        setIntent(
            intent
        )
    }

    /**
     * Suppressed because both branches act only after the matching grant: the call after
     * CALL_PHONE and the location reads after a location permission.
     */
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        when (requestCode) {
            1 -> {
                // Code 1 is the CALL_PHONE prompt from handleModuleUri. An empty result array,
                // which happens when the prompt is interrupted, or a denial leaves the stored
                // authority unused.
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    val authority = pendingPhoneAuthority
                    if (!authority.isNullOrBlank()) {
                        callIntent(
                            authority
                        ).launchIfResolvable {
                            startActivity(it)
                        }
                    }
                }
            }
            2 -> {
                // Either fine or coarse location being granted is enough to open directions.
                if (grantResults.any { it == 0 }) {
                    openMapsDirections()
                }
            }
        }
    }

    /**
     * Runs shortcut actions on every start, keyed by the request code extra. The default -1
     * matches no branch, and 10 to 13 each open one screen and report that shortcut's use to
     * ShortcutManager.
     */
    override fun onStart() {
        super.onStart()
        if (supportsShortcuts()) {
            val shortcutManager = getSystemService(
                ShortcutManager::class.java
            ) ?: return
            val code = intent.getIntExtra(
                "request_code_extra",
                -1
            )
            when (code) {
                10 -> {
                    // Uses firstOrNull, so a building with no reservations module gives a null
                    // name and the fragment still opens.
                    val moduleName = BuildingRepository.building?.mobileModules?.firstOrNull { module ->
                        module.remoteId == ModuleType.AMENITY_RESERVATIONS.id ||
                            module.remoteId == ModuleType.DEV_AMENITY_RESERVATIONS.id
                    }?.name
                    val args = AmenityReservationsFragment.newInstance(
                        moduleName
                    )
                    changeFragment(
                        args,
                        true
                    )
                    shortcutManager.reportShortcutUsed(
                        "reserve_an_amenity_id"
                    )
                }

                11 -> {
                    // The intents for shortcuts 11 to 13 are built with the application context;
                    // they are still started from this activity.
                    val intent = FrontDeskInstructionActivity.newIntent(
                        applicationContext,
                        null,
                        true
                    )
                    startActivity(
                        intent
                    )
                    shortcutManager.reportShortcutUsed(
                        "submit_a_front_desk_instruction_id"
                    )
                }

                12 -> {
                    val intent = RepairRequestFormActivity.newIntent(
                        applicationContext,
                        null,
                        true
                    )
                    startActivity(
                        intent
                    )
                    shortcutManager.reportShortcutUsed(
                        "submit_a_repair_request_id"
                    )
                }

                13 -> {
                    val intent = BulletinBoardPostingActivity.newIntent(
                        applicationContext,
                        null,
                        null,
                        true
                    )
                    // Shortcut 13 is started for result with code 2, so a completed posting shows
                    // the same confirmation as the in-app posting entries.
                    startActivityForResult(
                        intent,
                        2
                    )
                    shortcutManager.reportShortcutUsed(
                        "add_bulletin_board_posting_id"
                    )
                }
            }
            // Removing the extra makes each shortcut act once. Without this, every later return to
            // the activity, which runs onStart again, would reopen the same screen.
            intent.removeExtra(
                "request_code_extra"
            )
        }
    }

    override fun openSollarix() {
        analytics().trackEvent("Sollarix")
        // Tagged with SollarixFragment.tag() and both fragment flags true.
        changeFragmentTagged(
            SollarixFragment.newInstance(),
            true,
            true,
            SollarixFragment.tag()
        )
    }

    override fun onPaymentItemClicked(
        paymentsDataItem: PaymentsDataItem
    ) {
        // Only link items with a non-null link open a web view; any other payment item does
        // nothing here.
        if (paymentsDataItem is PaymentsLinkItem) {
            val link = paymentsDataItem.link
            if (link != null) {
                openWebView(link)
            }
        }
    }

    override fun openFrontDeskFromMenu(
        openNewSubmission: Boolean
    ) = binding.bottomNavigationView.closeMenu {
        runAfterFragmentClosed {
            analytics().trackEvent("add_new_instruction_button")
            val intent = FrontDeskInstructionActivity.newIntent(
                this,
                null,
                openNewSubmission
            )
            startActivity(
                intent
            )
        }
    }

    override fun openRepairRequestForm(
        requestId: String
    ) = openIndividualRepairRequest(
        requestId
    )

    /**
     * Builds the legacy bar's two groups. For example, AMENITIES with contacts shown and profile
     * hidden gives main [HOME, AMENITIES] and secondary [CONTACTS, SETTINGS]. HOME is always
     * first, and the secondary group always ends with PROFILE or SETTINGS.
     */
    override fun setMenuItems(
        standardMenuType: NavigationItem?,
        showContactsMenu: Boolean,
        showProfileMenu: Boolean
    ) {
        val mainMenuItems = mutableListOf(
            NavigationItem.HOME
        )
        if (standardMenuType != null) {
            mainMenuItems.add(standardMenuType)
        }
        val secondaryMenuItems = mutableListOf<NavigationItem>()
        if (showContactsMenu) {
            secondaryMenuItems.add(
                NavigationItem.CONTACTS
            )
        }
        val menu = if (showProfileMenu) {
            NavigationItem.PROFILE
        } else {
            NavigationItem.SETTINGS
        }
        secondaryMenuItems.add(
            menu
        )
        binding.bottomNavigationView.setItems(
            mainMenuItems,
            secondaryMenuItems
        )
    }

    override fun showImageViewerItems(viewPosition: ViewPosition, items: List<ImageViewerItem>) {
        ImageViewerActivity.start(
            this,
            viewPosition,
            items
        )
    }

    override fun openModuleByType(
        module: MobileModule
    ) {
        // Only local offers, local businesses and services open an activity, each given the module
        // name as its label. Every other type does nothing here; openModule covers those.
        when (ModuleType.fromId(module.remoteId)) {
            ModuleType.LOCAL_OFFERS -> {
                analytics().trackEvent(
                    "Local_Offers"
                )
                val intent = OffersActivity.newIntent(
                    this,
                    module.name
                )
                startActivity(
                    intent
                )
            }

            ModuleType.LOCAL_BUSINESSES -> {
                analytics().trackEvent(
                    "Local_Businesses"
                )
                val intent = ProvidersActivity.newIntent(
                    this,
                    module.name
                )
                startActivity(
                    intent
                )
            }

            ModuleType.SERVICES -> {
                analytics().trackEvent(
                    "Services"
                )
                val intent = ServicesActivity.newIntent(
                    this,
                    module.name
                )
                startActivity(
                    intent
                )
            }

            else -> {}
        }
    }

    override fun openRepairRequestLog(
        requestId: String
    ) {
        val intent = RepairRequestActivityLogActivity.newIntent(
            this,
            requestId
        )
        startActivity(
            intent
        )
    }

    override fun openBulletinCommentsById(
        postingId: String
    ) = openBulletinComments(
        postingId
    )

    override fun setTitle(
        title: CharSequence?
    ) {
        // let returns Unit, which is not null, so super.setTitle runs only when the layout has no
        // activityTitle view. When it has one, only that text view changes and the action bar
        // title stays as it was.
        findViewById<TextView>(R.id.activityTitle)?.let { titleView ->
            titleView.text = title
        } ?: super.setTitle(
            title
        )
    }

    override fun openBuildingContacts(
        title: String?,
        writeParams: Boolean
    ) {
        analytics().trackEvent(
            "Building_Contacts"
        )
        // writeParams is passed for both flags, so the caller decides how the change is recorded.
        changeFragment(
            BuildingContactsFragment.newInstance(
                title
            ),
            writeParams,
            writeParams
        )
    }

    override fun openSaltoReadOnly() {
        // One of several SaltoActivity entry modes chosen by named argument; this one sets
        // openReadOnly.
        val intent = SaltoActivity.newIntent(
            this,
            openReadOnly = true
        )
        startActivity(
            intent
        )
    }

    override fun openMyProfile(
        title: String?,
        writeParams: Boolean
    ) {
        analytics().trackEvent(
            "My_Profile"
        )
        // Logs My_Profile and opens the profile with caller-chosen flags; openProfileTitle below
        // skips analytics and always passes true.
        val args = MyProfileFragment.newInstance(
            title
        )
        changeFragment(
            args,
            writeParams,
            writeParams
        )
    }

    override fun openBulletinPostingNew() {
        val postingIntent = BulletinBoardPostingActivity.newIntent(
            this,
            null,
            null,
            true
        )
        startActivityForResult(
            postingIntent,
            2
        )
    }

    override fun showUpdateDialog(
        availableAppVersion: String,
        updateDescription: String
    ) = UpdateAvailableDialog
        .newInstance(
            getString(
                R.string.update_available,
                availableAppVersion,
                updateDescription
            )
        )
        .show(
            supportFragmentManager,
            ""
        )

    override fun openDeviceControlThermostatDetails(
        thermostatId: Long
    ) {
        // Opens one thermostat by its numeric id.
        val intent = SollarixThermostatActivity.newIntent(
            this,
            thermostatId
        )
        startActivity(
            intent
        )
    }

    override fun openSaltoWithIq(
        iqId: String,
        iqSecret: String
    ) {
        // Passes the id and secret as named arguments to the Salto screen.
        val intent = SaltoActivity.newIntent(
            this,
            iqId = iqId,
            iqSecret = iqSecret
        )
        startActivity(
            intent
        )
    }

    override fun openProfileTitle(
        title: String
    ) {
        changeFragment(
            MyProfileFragment.newInstance(
                title
            ),
            true,
            true
        )
    }

    /**
     * Goes through the menu-closing path with openNewSubmission false.
     */
    override fun openRepairRequestsMenu() = openRepairRequestFromMenu(
        openNewSubmission = false
    )

    override fun openCalendarEntry(
        eventId: String?,
        eventOccurrenceId: String?
    ) {
        analytics().trackEvent(
            "Calendar_Entry"
        )
        // Either id may be null; both are passed to the detail screen as they are.
        val intent = CalendarEventDetailActivity.newIntent(
            this,
            eventId,
            eventOccurrenceId
        )
        startActivity(
            intent
        )
    }

    override fun openCynefenAccess() {
        // Passes true as the second positional argument, unlike the named flags used in
        // openCynefenWithFlag and openCynefenFlags.
        val intent = CynefenActivity.newIntent(
            this,
            true
        )
        startActivity(
            intent
        )
    }

    override fun openDeviceControlScene(
        itemId: Long
    ) {
        // Opens one scene by id; openDeviceControlScenes opens the same activity without one.
        startActivity(
            SollarixSceneDetailsActivity.newIntent(
                this,
                itemId
            )
        )
    }

    override fun openRepairRequestsByTitle(
        title: String
    ) = openRepairRequests(
        title
    )

    override fun openTlj() {
        // Starts the TLJ screen directly, without the menu-closing step used by openTljFromMenu.
        val intent = TljActivity.newIntent(
            this
        )
        startActivity(
            intent
        )
    }

    override fun openBuildingContactDetails(
        contactId: String
    ) {
        // Opens one building contact's detail screen by its id.
        val intent = BuildingContactDetailsActivity.newIntent(
            this,
            contactId
        )
        startActivity(
            intent
        )
    }

    override fun openSaltoWithFlag() {
        // Another Salto entry mode, this time with requestFlag set.
        val intent = SaltoActivity.newIntent(
            this,
            requestFlag = true
        )
        startActivity(
            intent
        )
    }

    override fun openDeviceControlScenes() {
        val intent = SollarixSceneDetailsActivity.newIntent(
            this
        )
        startActivity(
            intent
        )
    }

    /**
     * The title is not used; this always opens the amenities list with writeParams true.
     */
    override fun openAmenityReservationsFromTitle(
        title: String
    ) = openAmenityReservationsFor(
        writeParams = true
    )

    override fun setTitle(
        titleId: Int
    ) {
        // Same rule as the CharSequence version: the string resource goes into activityTitle when
        // that view exists, and otherwise to the framework title.
        findViewById<TextView>(R.id.activityTitle)?.let { titleView ->
            titleView.text = getString(titleId)
        } ?: super.setTitle(
            titleId
        )
    }
}

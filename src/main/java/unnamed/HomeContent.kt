package unnamed

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.welravia.elle.R
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The beta home (HomeActivity.showHome in beta mode): HomeViewModel's Compose content. The view
 * model's actions go on to the home screen's open* calls.
 */
class HomeContentFragment : Fragment() {
    val viewModel: HomeViewModel by viewModel()
    private val home get() = requireActivity() as HomeActivity
    private val work = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { viewModel.events.collect { onAction(it) } }
    }

    override fun onDestroy() {
        work.dispose()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AppTheme { HomeContent(viewModel) } } }

    private fun onAction(action: HomeAction) {
        when (action) {
            is HomeAction.OpenAuthorizedBuildings -> home.openBuildingSelection()
            is HomeAction.ReloadHomeData -> viewModel.refreshSession()
            is HomeAction.GoToFrontDesk -> home.openNewInstruction()
            is HomeAction.CancelReservation -> home.openReservationV2(action.reservationId)
            is HomeAction.DeleteMarketplaceListing -> endListing(action.postingId)
            is HomeAction.MarkPostingSold -> endListing(action.postingId)
            is HomeAction.OpenCategory -> work.add(BulletinBoardRepository.INSTANCE.fetchCategoryType(action.categoryType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ home.openMarketplacePosting(it) }, { showError(it) }))
            is HomeAction.CancelReservationAmenity -> home.openAmenityReservationEdit(action.amenityId, action.reservationId)
            is HomeAction.CancelEvent -> home.openReservationV2Web(action.reservationRemoteId)
            is HomeAction.RsvpEvent -> home.openCalendarEvent(action.eventId, action.eventOccurrenceId)
            is HomeAction.OpenAmenities -> home.openAmenityReservationsFor(true)
            is HomeAction.ShowDeliveries -> home.openDeliveries(null)
            is HomeAction.OpenListing -> home.openBulletinPosting(action.postingId)
            is HomeAction.EmailSeller -> home.sendEmail(action.email, action.subject)
            is HomeAction.OpenMarketplaceListing -> home.openBulletinPostingWithId(action.postingId)
            is HomeAction.ShowPayments -> home.openPaymentsScreen()
            is HomeAction.ShowRepairRequests -> home.openRepairRequests(null)
            is HomeAction.OpenInstruction -> home.openInstruction(action.instructionId)
            is HomeAction.ShowInstructions -> home.openInstructions(null)
            is HomeAction.ShowSaltoInfo -> home.openSaltoReadOnly()
            is HomeAction.OpenRepairRequest -> home.openIndividualRepairRequest(action.requestId)
            is HomeAction.OpenRepairRequestDetail -> home.openRepairRequestLog(action.requestId)
            is HomeAction.OpenPaymentDetail -> home.onPaymentItemClicked(action.paymentsDataItem)
            is HomeAction.OpenModule -> home.openModule(action.module)
            is HomeAction.ShowTljAccessControl -> home.openTlj()
            is HomeAction.RequestSaltoPin, is HomeAction.PromptSaltoPin -> home.openSaltoWithFlag()
            is HomeAction.UnlockSaltoAccessPoint -> home.openSaltoKey(action.key)
            is HomeAction.RequestCynefenPin -> home.openCynefenFlags()
            is HomeAction.PromptCynefenPin -> home.openCynefenWithFlag()
            is HomeAction.UnlockCynefenAccessPoint -> home.openCynefenAccess()
            is HomeAction.ShowSaltoPin -> AlertDialog.Builder(requireContext()).setTitle(action.description)
                .setMessage(action.value).setPositiveButton(android.R.string.ok, null).show()
            // The pieces' actions, each with the module's name it carries.
            is HomeAction.MyProfile -> home.openMyProfile(action.moduleTitle, true)
            is HomeAction.DeliveriesSync -> home.openDeliveries(action.moduleTitle)
            is HomeAction.Deliveries -> home.openDeliveries(action.moduleTitle)
            is HomeAction.AmenityReservations -> home.openAmenityReservations(action.moduleTitle)
            is HomeAction.BulletinBoard -> home.openBulletinBoard(action.moduleTitle, action.moduleTitle)
            is HomeAction.SendField -> home.openInstructions(action.frontDeskId)
            is HomeAction.SendRequest -> home.openRepairRequests(action.maintRequest)
            // After Reload's session refresh, the app's sync fetches what the server got since.
            is HomeAction.AuthorizedBuildingsLoaded -> SyncManager.startSync()
            else -> Unit
        }
    }

    /** A listing deleted or sold leaves the marketplace: it expires now, and the edit goes up (UpdatePostingWorker). */
    private fun endListing(postingId: String) {
        work.add(BulletinBoardRepository.INSTANCE.fetchPosting(postingId).subscribe({ p ->
            BulletinBoardRepository.INSTANCE.updatePosting(BulletinBoardPosting(p.isSynced, p.localId, p.remoteId, p.category,
                p.showName, p.showEmail, p.showPhone, p.title, p.description, p.price, p.contactName, p.contactEmail,
                p.contactPhone, Date(), p.isCreated, p.isUpdated, p.postDate, p.photos, p.comments))
        }, { e -> activity?.runOnUiThread { showError(e) } }))
    }

    /** Tells the user that an action could not be done. */
    private fun showError(error: Throwable) {
        val context = context ?: return
        AlertDialog.Builder(context).setMessage(error.localizedMessage ?: error.toString())
            .setPositiveButton(android.R.string.ok, null).show()
    }
}

/** The header, the door-access card, then each section as a title and its rows; a tap runs the state's action. */
@Composable
fun HomeContent(viewModel: HomeViewModel) {
    val header by viewModel.headerStateFlow.collectAsState()
    val content by viewModel.contentStateFlow.collectAsState()
    val screen by viewModel.screenStateFlow.collectAsState()
    val loading by viewModel.loadingStateFlow.collectAsState()
    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (loading.isLoading || loading.isSyncing || loading.isRefreshing) Text("Loading…")
        header.headerItem?.let { Text(it.buildingName.orEmpty()); Text(it.address.orEmpty()) }
        TextButton(onClick = header.reloadHomeData) { Text("Reload") }
        TextButton(onClick = header.openAuthorizedBuildingsModal) { Text("Switch building") }
        // The header's pieces: the profile, and the deliveries where the building has them, under their modules' names.
        TextButton(onClick = viewModel.piece { HeaderStateCollector(viewModel)() }) {
            Text(viewModel.myProfileId.ifEmpty { getLocalizedString(R.string.navigation_profile) })
        }
        viewModel.deliveriesId.takeIf { it.isNotEmpty() }?.let { TextButton(onClick = viewModel.piece { HeaderSyncCollector(viewModel)() }) { Text(it) } }
        if (screen.hasAccessControl) DoorAccessCard(screen, viewModel)
        content.items.forEach { item -> HomeItem(item, content, viewModel) }
    }
}

@Composable
private fun DoorAccessCard(screen: ScreenState, viewModel: HomeViewModel) {
    Text("Door access")
    if (screen.isLoading || screen.isUnlocking) Text("Loading…")
    screen.locks.forEach { lock ->
        TextButton(onClick = lock.unlock) { Text(if (lock.isBusy) "${lock.name} (opening)" else lock.name.orEmpty()) }
    }
    // Without locks the door access is set up first (locks, the Salto sign-in, or the TLJ screen).
    TextButton(onClick = {
        if (screen.locks.isEmpty()) screen.setupAccessControl()
        else screen.unlockAccessPoint(AppPreferences.INSTANCE.saltoIqSecret.get() != null, AppPreferences.INSTANCE.saltoPin.get() != null)
    }) { Text("Open door") }
    // The content's Salto info (ShowSaltoInfo) opens the Salto screen read-only.
    if (screen.accessControlProvider == AccessControlProviderType.SALTO) TextButton(onClick = viewModel.contentStateFlow.value.openSaltoInfo) { Text("Salto info") }
    screen.error?.let { error ->
        Text(error)
        TextButton(onClick = { viewModel.clearErrorState(); screen.retryAccessControl() }) { Text("Retry") }
    }
    screen.saltoUrl?.let { url ->
        AndroidView(factory = { context ->
            WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    @Deprecated("the request form hands on to this one")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = viewModel.onSaltoRedirect(url)
                }
            }
        }, update = { it.loadUrl(url) })
    }
}

@Composable
private fun HomeItem(item: ContentState.Item, state: ContentState, viewModel: HomeViewModel) {
    when (item) {
        is ContentState.LinkItem -> TextButton(onClick = item.onClick) { Text(item.title) }
        is ContentState.AnnouncementsItem -> item.announcements.forEach { Text(it.title.orEmpty()) }
        is ContentState.SectionItem -> {
            val content = item.content
            TextButton(onClick = { sectionAction(content, state, viewModel)?.invoke() }, enabled = item.hasAction) { Text(item.title) }
            val rows = sectionRows(content, state)
            // The marketplace's sell button opens a new posting in its category (openCategory).
            val sell = (content as? ContentState.SectionContent.Marketplace)?.config?.takeIf { it.canSell }?.categoryType
            if (rows.isEmpty() && content is ContentState.SectionContent.Instructions) {
                TextButton(onClick = state.goToFrontDesk) { Text(item.emptyText) }
            } else if (rows.isEmpty() && sell == null) Text(item.emptyText)
            rows.forEach { (text, onClick) -> TextButton(onClick = onClick) { Text(text) } }
            sell?.let { type -> TextButton(onClick = { state.openCategory(type) }) { Text(getLocalizedString(R.string.create_menu_sell_in_the_marketplace)) } }
        }
        ContentState.Footer -> Unit
    }
}

/** A tap that runs one of the view model's pieces in its scope, as the view model sends its own actions. */
private fun HomeViewModel.piece(run: suspend () -> Unit): () -> Unit = { viewModelScope.launch { run() } }

/** The section title's action: a module's section opens its screen with the module's name (the view model's pieces). */
private fun sectionAction(content: ContentState.SectionContent, state: ContentState, viewModel: HomeViewModel): (() -> Unit)? = when (content) {
    is ContentState.SectionContent.Reservations -> viewModel.piece { DashboardInitCollector(viewModel)() }
    is ContentState.SectionContent.Deliveries -> viewModel.piece { DashboardStateCollector(viewModel)() }
    is ContentState.SectionContent.Instructions -> viewModel.piece(viewModel::sendField)
    is ContentState.SectionContent.Payments -> state.showPaymentsList
    is ContentState.SectionContent.RepairRequests -> viewModel.piece(viewModel::sendRequest)
    // The board's section: the local id it holds is its marketplace category type's.
    is ContentState.SectionContent.Marketplace -> viewModel.piece { DashboardLocalIdCollector(viewModel, content.config.categoryType.orEmpty())() }
    else -> null
}

/** A section's rows: each row's text and what its tap does. */
private fun sectionRows(content: ContentState.SectionContent, state: ContentState): List<Pair<String, () -> Unit>> = when (content) {
    // A reservation's own row and its "on its page" row open it to be cancelled (cancelReservation, cancelEvent: the
    // same page); its Cancel row cancels it at once.
    is ContentState.SectionContent.Reservations -> content.reservations.flatMap { r ->
        listOfNotNull(
            r.id?.let { id -> r.amenityName.orEmpty() to { state.cancelReservation(id) } },
            r.id?.let { id -> "Cancel ${r.amenityName.orEmpty()} on its page" to { state.cancelEvent(id) } },
            "Cancel ${r.amenityName.orEmpty()}" to { r.id?.let(state.cancelEventReservation) ?: Unit },
        )
    }
    is ContentState.SectionContent.UpcomingEvents -> content.events.map { e ->
        e.title.orEmpty() to { if (e.id != null && e.occurrenceId != null) state.rsvpEvent(e.id, e.occurrenceId) }
    }
    is ContentState.SectionContent.Deliveries -> content.deliveries.map { d ->
        (if (d.isAuthorized) d.detail.orEmpty() else "Authorize ${d.detail.orEmpty()}") to { state.authorizeDelivery(listOf(d)) }
    }
    is ContentState.SectionContent.Instructions -> content.instructions.flatMap { i ->
        listOf(i.text.orEmpty() to { state.showInstruction(i.id) }, "Delete ${i.text.orEmpty()}" to { state.deleteInstruction(i.id) })
    }
    is ContentState.SectionContent.Payments -> listOf("Pay" to { state.openPayment(content.paymentsDataItem) })
    // A repair request's row opens its form, its Activity log row the request's log (openRepairRequestDetails).
    is ContentState.SectionContent.RepairRequests -> content.requests.flatMap { r ->
        listOf(r.description.orEmpty() to { state.showRepairRequest(r.id) }, "Activity log ${r.description.orEmpty()}" to { state.openRepairRequestDetails(r.id) })
    }
    // Open opens the posting as the title does (openPosting); Email reaches the seller when the posting shows an
    // address; Sold and Delete end the listing.
    is ContentState.SectionContent.Marketplace -> content.items.flatMap { m ->
        val title = m.title.orEmpty()
        listOfNotNull(
            title to { state.openMarketplaceListing(m.id) },
            "Open $title" to { state.openPosting(m.id) },
            m.email?.let { email -> "Email $title" to { state.emailSeller(email, title) } },
            "Sold $title" to { state.markListingSold(m.id) },
            "Delete $title" to { state.deleteMarketplaceListing(m.id) },
        )
    }
}

/*
 * Holds the value types the home view model hands to Compose and the requests it sends its host.
 * The four state holders mix plain values with lambdas, so a tapped control calls straight back
 * into whoever built the state. ContentState's items and section contents are sealed, and the
 * renderer's when-expressions depend on covering every variant. HomeAction enumerates one-off
 * requests; a few small models and string and list helpers sit beside them.
 */
package unnamed

import androidx.annotation.DrawableRes

// The home view model's Compose-state outputs (HomeViewModel.headerStateFlow, contentStateFlow,
// screenStateFlow, loadingStateFlow) and its one-off actions (events).

/** The header: the current building, with the building switch and the reload. */
data class HeaderState(
    val openAuthorizedBuildingsModal: () -> Unit,
    val reloadHomeData: () -> Unit,
    val headerItem: HeaderItem? = null,
)

/**
 * Both fields may be null; HomeContent prints an empty string for either.
 */
data class HeaderItem(val buildingName: String?, val address: String?)

/** isLoading: the sync's blocking loader (until clearLoading); isSyncing: the sync goes on behind. */
data class LoadingState(
    val clearLoading: () -> Unit,
    val isLoading: Boolean = false,
    val isSyncing: Boolean = false,
    val isRefreshing: Boolean = false,
)

/** The door-access card. */
data class ScreenState(
    val hasAccessControl: Boolean,
    val accessControlProvider: AccessControlProviderType,
    val locks: List<LockItem>,
    val isLoading: Boolean,
    val isPinLoading: Boolean,
    val saltoUrl: String?,
    val isUnlocking: Boolean,
    val error: String?,
    val setupAccessControl: () -> Unit,
    val retryAccessControl: () -> Unit,
    val unlockAccessPoint: (Boolean, Boolean) -> Unit,
    val shouldShowInitialScreen: Boolean = false,
)

/** The dashboard's rows and what each card's buttons do. */
data class ContentState(
    val items: List<Item>,
    val goToFrontDesk: () -> Unit,
    val cancelReservation: (String) -> Unit,
    val cancelReservationAmenity: (String, String) -> Unit,
    val cancelEventReservation: (String) -> Unit,
    val cancelEvent: (String) -> Unit,
    val rsvpEvent: (String, String) -> Unit,
    val showAmenities: () -> Unit,
    val showDeliveriesList: () -> Unit,
    val authorizeDelivery: (List<DeliveryItem>) -> Unit,
    val openPosting: (String) -> Unit,
    val emailSeller: (String, String) -> Unit,
    val openMarketplaceListing: (String) -> Unit,
    val deleteMarketplaceListing: (String) -> Unit,
    val markListingSold: (String) -> Unit,
    val showPaymentsList: () -> Unit,
    val showRepairRequestsList: () -> Unit,
    val showInstruction: (String) -> Unit,
    val deleteInstruction: (String) -> Unit,
    val showInstructionsList: () -> Unit,
    val openSaltoInfo: () -> Unit,
    val showRepairRequest: (String) -> Unit,
    val openRepairRequestDetails: (String) -> Unit,
    val openPayment: (PaymentsDataItem) -> Unit,
    val openCategory: (String) -> Unit,
) {
    // Sealed, so HomeItem's when must name every row kind: LinkItem, AnnouncementsItem,
    // SectionItem and Footer.
    sealed interface Item

    // A link's tap is its own onClick, not one of ContentState's callbacks.
    data class LinkItem(val title: String, val url: String?, val onClick: () -> Unit) : Item

    data class AnnouncementsItem(val announcements: List<AnnouncementItem>) : Item

    // hasAction enables the title button; emptyText shows when the section yields no rows and, for
    // a marketplace, no sell button, while an empty Instructions section shows it as a button to
    // the front desk.
    data class SectionItem(
        val title: String,
        @DrawableRes val iconRes: Int,
        val hasAction: Boolean = false,
        val isHighlighted: Boolean = false,
        val content: SectionContent,
        val emptyText: String,
    ) : Item

    // A single shared instance, matched without is; HomeContent draws nothing for it.
    object Footer : Item

    // sectionRows uses an exhaustive when with no else, so a new variant fails to compile until it
    // gets rows there.
    sealed interface SectionContent {
        data class Reservations(val reservations: List<ReservationItem>) : SectionContent
        data class UpcomingEvents(val events: List<UpcomingEventItem>) : SectionContent
        data class Deliveries(val deliveries: List<DeliveryItem>) : SectionContent
        data class Instructions(val instructions: List<InstructionItem>) : SectionContent
        /**
         * One payment item rather than a list, which yields a single Pay row.
         */
        data class Payments(val paymentsDataItem: PaymentsDataItem) : SectionContent
        data class RepairRequests(val requests: List<RepairRequestItem>) : SectionContent
        /**
         * config gates the sell button: it appears only when canSell is true and categoryType is
         * not null.
         */
        data class Marketplace(val items: List<MarketplaceItem>, val config: MarketPlaceConfig) : SectionContent
    }
}

data class AnnouncementItem(val id: String, val title: String?)
/**
 * With a null id, the open and on-its-page rows are dropped and the Cancel row does nothing.
 */
data class ReservationItem(val id: String?, val amenityName: String?, val startDate: java.util.Date?)
/**
 * The RSVP tap acts only when both id and occurrenceId are present.
 */
data class UpcomingEventItem(val id: String?, val occurrenceId: String?, val title: String?, val startDate: java.util.Date?)
/**
 * isAuthorized picks the row's text, plain detail or an Authorize prefix; either tap sends a
 * one-item list.
 */
data class DeliveryItem(val id: String, val type: String?, val detail: String?, val isAuthorized: Boolean)
/**
 * Each instruction yields two rows, open and delete, both keyed by id.
 */
data class InstructionItem(val id: String, val text: String?)
/**
 * Gives an open row and an Activity log row for the same id.
 */
data class RepairRequestItem(val id: String, val description: String?, val status: String?)
/** email: the seller's, when the posting shows it. */
data class MarketplaceItem(val id: String, val title: String?, val price: String?, val email: String? = null)

/**
 * The marketplace: shown when the board has a marketplace category; canSell when the resident may post;
 * categoryType: the marketplace category type's local id.
 */
data class MarketPlaceConfig(val isEnabled: Boolean, val canSell: Boolean, val categoryType: String? = null)

/** An error body's message. */
class ErrorResponse(val message: String?)

/** The older card model of the dashboard (HomeViewModel.AddAnnouncementsSection). */
object HomeScreenUi {
    /**
     * A member-less marker; CardSection is its one shown implementation.
     */
    interface Section
    data class CardSection(
        val title: String,
        @DrawableRes val icon: Int,
        val isEmpty: Boolean,
        val content: CardContent,
        val emptyText: String,
    ) : Section

    sealed interface CardContent {
        data class Announcements(val announcements: List<Announcement>) : CardContent
    }
}

/** The row a list action carries (its type is not in the first commit). */
interface ItemModel

/** The entry a list action carries (its type is not in the first commit). */
interface EntryModel

/** What the home screen asks its host to do. */
sealed class HomeAction {
    /**
     * Plain classes compare by identity, so no two instances are ever equal; data classes compare
     * by their fields.
     */
    class OpenAuthorizedBuildings : HomeAction()
    class ReloadHomeData : HomeAction()
    class AuthorizedBuildingsLoaded : HomeAction()
    class GoToFrontDesk : HomeAction()
    data class CancelReservation(val reservationId: String) : HomeAction()
    data class CancelReservationAmenity(val amenityId: String, val reservationId: String) : HomeAction()
    data class CancelEvent(val reservationRemoteId: String) : HomeAction()
    data class RsvpEvent(val eventId: String, val eventOccurrenceId: String) : HomeAction()
    class OpenAmenities : HomeAction()
    class ShowDeliveries : HomeAction()
    data class OpenListing(val postingId: String) : HomeAction()
    data class EmailSeller(val email: String, val subject: String) : HomeAction()
    data class OpenMarketplaceListing(val postingId: String) : HomeAction()
    data class DeleteMarketplaceListing(val postingId: String) : HomeAction()
    data class MarkPostingSold(val postingId: String) : HomeAction()
    class ShowPayments : HomeAction()
    class ShowRepairRequests : HomeAction()
    data class OpenInstruction(val instructionId: String) : HomeAction()
    class ShowInstructions : HomeAction()
    class ShowSaltoInfo : HomeAction()
    data class OpenRepairRequest(val requestId: String) : HomeAction()
    data class OpenRepairRequestDetail(val requestId: String) : HomeAction()
    data class OpenPaymentDetail(val paymentsDataItem: PaymentsDataItem) : HomeAction()
    /**
     * Carries a category type string; HomeContentFragment fetches that type before opening a
     * posting in it.
     */
    data class OpenCategory(val categoryType: String) : HomeAction()
    data class OpenModule(val module: ModuleModel) : HomeAction()
    class ShowTljAccessControl : HomeAction()
    /**
     * RequestSaltoPin and PromptSaltoPin lead to the same openSaltoWithFlag call in
     * HomeContentFragment.
     */
    class RequestSaltoPin : HomeAction()
    class PromptSaltoPin : HomeAction()
    data class UnlockSaltoAccessPoint(val key: String) : HomeAction()
    class RequestCynefenPin : HomeAction()
    class PromptCynefenPin : HomeAction()
    class UnlockCynefenAccessPoint : HomeAction()
    /**
     * Both nullable; they go straight into a dialog's title and message.
     */
    data class ShowSaltoPin(val value: String?, val description: String?) : HomeAction()
    /**
     * Of the Send actions, HomeContentFragment handles only SendField and SendRequest; the rest
     * reach its else and do nothing.
     */
    data class SendSite(val module: ModuleModel) : HomeAction()
    data class SendWrapped(val id: String) : HomeAction()
    data class SendField(val frontDeskId: String?) : HomeAction()
    class SendEmpty : HomeAction()
    data class SendSearch(val query: String) : HomeAction()
    data class SendRequest(val maintRequest: String?) : HomeAction()
    data class SendKey(val key: String) : HomeAction()
    class SendUnit : HomeAction()
    data class SendNamed(val name: String) : HomeAction()
    data class SendText(val text: String) : HomeAction()
    data class SendItem(val item: ItemModel) : HomeAction()
    data class SendEntry(val entry: EntryModel) : HomeAction()
    data class SendUnlock(val value: String) : HomeAction()
    /**
     * This, DashboardTask, ShowDialog, HeaderEvent, NewBuildingSelection and SaltoPinRequest all
     * fall to HomeContentFragment's else branch.
     */
    data class DashboardAction(val localId: String) : HomeAction()
    data class DashboardTask(val localId: String) : HomeAction()
    data class ShowDialog(val title: String, val text: String) : HomeAction()
    /**
     * These five carry the module's name, which HomeContentFragment passes on to the matching open
     * call.
     */
    data class AmenityReservations(val moduleTitle: String) : HomeAction()
    data class BulletinBoard(val moduleTitle: String, val localId: String) : HomeAction()
    data class Deliveries(val moduleTitle: String) : HomeAction()
    data class DeliveriesSync(val moduleTitle: String) : HomeAction()
    data class MyProfile(val moduleTitle: String) : HomeAction()
    /**
     * Single instances, so any two references are equal.
     */
    object HeaderEvent : HomeAction()
    object NewBuildingSelection : HomeAction()
    data class SaltoPinRequest(val enterValidationCode: String, val changeBleStateToOff: String) : HomeAction()
}

/**
 * Same lookup as resourceString; both return ResourceUtils.getString for the id.
 */
fun getLocalizedString(id: Int): String = ResourceUtils.getString(id)

fun resourceString(id: Int): String = ResourceUtils.getString(id)

/** Runs block on the list when it has items. */
inline fun <T> List<T>.ifNotEmpty(block: List<T>.() -> Unit) {
    // Inline with a non-crossinline block, so a return inside block returns from the caller; an
    // empty list skips block entirely.
    if (isNotEmpty()) block()
}

package unnamed

import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.buildings.model.PropertyRepository
import com.welravia.mainapp.buildings.model.UserAuthorization
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import com.welravia.mainapp.calendar.model.CalendarEventsRepository
import com.welravia.mainapp.eventlog.model.EventLogRepository
import com.welravia.mainapp.instructions.model.FrontDeskInstruction
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import java.util.Date

// The home view model's use cases (RxJava 3): each hands on to the app's repositories (RxJava 2).

internal fun <T : Any> io.reactivex.Flowable<T>.toV3(): Flowable<T> = Flowable.fromPublisher(this)

internal fun <T : Any> io.reactivex.Single<T>.toV3(): Single<T> = Single.fromPublisher(toFlowable())

internal fun io.reactivex.Completable.toV3(): Completable = Completable.fromPublisher(toFlowable<Any>())

/** AuthManager for RxJava 3 callers. */
object AuthManagerRx3 {
    fun refreshToken(refreshToken: String?): Completable = AuthManager.refreshToken(refreshToken).toV3()
    fun reset() = AuthManager.prepareLogin()
    fun environment(): Environment? = EnvironmentManager.INSTANCE.environment
}

class HeaderDataUseCase {
    fun observe(): Flowable<HeaderItem> =
        BuildingRepository.getBuildingObserver().map { HeaderItem(it.name, it.streetAddress) }.toV3()
}

class ModulesUseCase {
    fun observe(): Flowable<List<ModuleModel>> = RemoteEntityQueries.observeModules().toV3()
}

class AnnouncementItemsUseCase(private val repository: AnnouncementRepository) {
    fun observe(): Flowable<List<AnnouncementItem>> =
        repository.liveAnnouncements().map { list -> list.map { AnnouncementItem(it.localId, it.title) } }.toV3()
}

/** The stored reservations (second generation) but the cancelled ones. */
class ReservationItemsUseCase(private val repository: AmenityReservationRepository2) {
    fun observe(): Flowable<List<ReservationItem>> = repository.getLiveReservations()
        .map { list -> list.filter { it.status != ReservationStatus.CANCELED }.map { ReservationItem(it.remoteId, it.amenity?.name, it.startDate) } }.toV3()
}

/**
 * Cancels a reservation on the server by its remote id, as its own screen does (the second generation's call, which
 * takes the local id): the server's copy, status Canceled, is stored.
 */
class CancelReservationUseCase(private val repository: AmenityReservationRepository2) {
    fun cancel(reservationId: String): Single<AmenityReservationModel> = repository.getLiveReservations().firstOrError()
        .flatMap { list -> repository.getReservationById(list.first { it.remoteId == reservationId }.localId) }.toV3()
}

/** The calendar's events that have not started yet, soonest first. */
class UpcomingEventsUseCase(private val repository: CalendarEventsRepository) {
    fun observe(): Flowable<List<UpcomingEventItem>> = repository.getEvents().map { events ->
        val now = Date()
        events.filter { it.eventTime?.startDate?.before(now) == false }
            .sortedBy { it.eventTime?.startDate }
            .map { UpcomingEventItem(it.localId, it.eventTime?.localId, it.title, it.eventTime?.startDate) }
    }.toV3()
}

class DeliveriesUseCase(private val repository: EventLogRepository) {
    fun observe(): Flowable<List<DeliveryItem>> = repository.observeEvents()
        .map { list -> list.map { DeliveryItem(it.localId, it.type, it.detail, it.isAuthorized) } }.toV3()
}

/** Authorizes the signed-in resident's pickup of the deliveries (stored, then sent by the event log's worker). */
class AuthorizeDeliveriesUseCase(
    private val repository: EventLogRepository,
    private val userProfileRepository: UserProfileRepository,
) {
    fun authorize(eventIds: List<String>) = repository.authorizeEvents(eventIds, userProfileRepository.getOccupantSnapshot())
}

class InstructionItemsUseCase(private val repository: FrontDeskInstructionRepository) {
    fun observe(): Flowable<List<InstructionItem>> = repository.observeInstructions()
        .map { list -> list.map { InstructionItem(it.localId, it.text) } }.toV3()
}

/** Ends an instruction now: it expires, leaves the active list, and the edit is sent to the server. */
class DeleteInstructionUseCase(
    private val repository: FrontDeskInstructionRepository,
    private val betaRepository: BetaRepository,
) {
    fun delete(instructionId: String): Completable = repository.getInstruction(instructionId)
        .flatMapCompletable { instruction ->
            betaRepository.observeIsInBeta().first(false).flatMapCompletable { isBeta ->
                // Mask: every field kept but bit 6, the expiration date.
                val expired = FrontDeskInstruction.copyWithDefaults(
                    instruction, false, null, null, null, null, null, Date(), null, null, null, null, null, null, null, null,
                    0x7FFF and 64.inv(), null,
                )
                io.reactivex.Completable.fromAction { repository.updateInstruction(isBeta, expired) {} }
            }
        }.toV3()
}

class RepairRequestsUseCase(private val manager: MaintenanceRequestManager) {
    fun observe(): Flowable<List<RepairRequestItem>> = manager.getRequests()
        .map { list -> list.map { RepairRequestItem(it.localId, it.description, it.status?.name) } }.toV3()
}

/** The postings of the board's marketplace categories, less those expired since the query was built (its cutoff stays). */
class MarketplaceItemsUseCase(private val repository: BulletinBoardRepository) {
    fun observe(): Flowable<List<MarketplaceItem>> = io.reactivex.Flowable.combineLatest(
        repository.livePostingsByCategories(emptyArray()),
        repository.liveCategoryTypes(),
    ) { postings, types ->
        val marketplaceTypeIds = types.filter { it.isMarketplace }.map { it.remoteId }
        postings.filter { it.category?.typeId in marketplaceTypeIds && it.expireDate?.after(Date()) != false }.map { MarketplaceItem(it.localId, it.title, it.price, it.contactEmail.takeIf { _ -> it.showEmail }) }
    }.toV3()
}

/** The marketplace shows when a category type is the marketplace; a read-only resident can't sell. */
class MarketplaceConfigUseCase(
    private val repository: BulletinBoardRepository,
    private val userProfileRepository: UserProfileRepository,
) {
    fun observe(): Flowable<MarketPlaceConfig> = io.reactivex.Flowable.combineLatest(
        repository.liveCategoryTypes(),
        userProfileRepository.observeUserProfile(),
    ) { types, profile ->
        MarketPlaceConfig(types.any { it.isMarketplace }, !profile.isReadOnly(), types.firstOrNull { it.isMarketplace }?.localId)
    }.toV3()
}

class PaymentsDataItemUseCase(private val repository: ZegoPaymentsRepository) {
    fun observe(): Flowable<PaymentsDataItem> =
        repository.observeZegoPayments().map<PaymentsDataItem> { PaymentsLinkItem(it.url) }.toV3()
}

class AccessControlProviderUseCase(private val repository: AccessControlRepository) {
    fun observe(): Flowable<AccessControlProvider> = repository.observeAccessControlProvider().toV3()
}

class CynefenLocksUseCase(private val repository: CynefenRepository) {
    fun load(): Single<List<CynefenAccessPoint>> = repository.observeFavouriteAccessPoints().firstOrError().toV3()
}

class UnlockCynefenAccessPointUseCase(private val repository: CynefenRepository) {
    fun unlock(accessPointId: String): Single<kotlin.Unit> = repository.openAccessPoint(accessPointId).toV3()
}

/** The current apartment's Salto locks, fetched again. */
class SaltoLocksUseCase(private val repository: SaltoRepository) {
    fun load(): Single<List<SaltoLock>> = repository.fetchLocks().toV3()
}

class SaltoOneTimeSignInTokenUseCase(private val repository: SaltoRepository) {
    fun execute(): Single<String> = repository.oneTimeSignInToken.toV3()
}

/** Salto's token for the sign-in's code, kept with its expiry. */
class SaltoTokenUseCase(private val repository: SaltoRepository) {
    fun execute(code: String, verifier: String): Single<SaltoToken> =
        repository.requestToken(code, verifier).doOnSuccess { HomeViewModel.StoreToken(it) }.toV3()
}

class SaltoSiteUseCase(private val repository: SaltoRepository) {
    fun execute(): Single<SaltoSite> =
        io.reactivex.Single.wrap(repository.site).doOnSuccess { HomeViewModel.StoreSite(it) }.toV3()
}

class SaltoUserInfoUseCase(private val repository: SaltoRepository) {
    fun execute(): Single<SaltoUser> =
        io.reactivex.Single.wrap(repository.user).doOnSuccess { HomeViewModel.StoreUser(it) }.toV3()
}

/** The ids of the devices the current apartment's phone key may open. */
class SaltoActivatedIqsIdsUseCase(private val repository: SaltoRepository) {
    fun execute(): Single<List<String>> = io.reactivex.Single.defer {
        repository.getAuthorizedDeviceIds(checkNotNull(SessionManager.INSTANCE.currentApartment.remoteId) { "No apartment" })
    }.toV3()
}

/** The phone's Salto key. */
class SaltoKeyUseCase(private val repository: SaltoRepository) {
    fun execute(): Single<String> = repository.credentials.map { checkNotNull(it.key) { "No Salto key" } }.toV3()
}

/** Opens a Salto lock with the phone's key, activated on the lock's device first when it is not yet. */
class UnlockSaltoAccessPointUseCase(private val repository: SaltoRepository) {
    fun unlock(lock: SaltoLock): Single<SaltoLock> = repository.credentials
        .flatMap { if (it.isActivated) io.reactivex.Single.just(it) else repository.activateCredentials(lock.device?.id) }
        .flatMap { credentials ->
            val apartmentId = checkNotNull(SessionManager.INSTANCE.currentApartment.remoteId) { "No apartment" }
            // The open request's salt: the UTC time, the key and the device, hashed (as the access list opens a lock).
            val salt = HashUtil.hash(
                org.joda.time.DateTime.now().withZone(org.joda.time.DateTimeZone.UTC).toString("yyyyMMddHHmmss") +
                    credentials.key + credentials.deviceId?.toInt(),
            )
            repository.openLock(apartmentId, lock.remoteId, OpenDoorRequest(salt, LockState.UNLOCKED.state))
        }
        .doOnSuccess { repository.updateLock(it) }
        .toV3()
}

/** Asks for a PIN for the lock: the answer, its PIN and the PIN's description. */
class RequestSaltoPinUseCase(private val repository: SaltoRepository) {
    fun execute(lock: SaltoLock): Single<Triple<Response<*>, String?, String?>> = repository.requestPin(lock)
        .map { response ->
            val body = response.body()
            Triple<Response<*>, String?, String?>(response, body?.get("pin")?.asString, body?.get("description")?.asString)
        }.toV3()
}

/** Forgets the phone key's IQ secret and PIN. */
class RemoveSaltoIqSecretAndPinUseCase {
    operator fun invoke() {
        AppPreferences.INSTANCE.saltoIqSecret.store(null)
        AppPreferences.INSTANCE.saltoPin.store(null)
    }
}

/** Loads the resident's authorized properties from the server and merges them. */
class UserAuthorizedPropertiesUseCase(private val repository: PropertyRepository) {
    fun execute(): Single<UserAuthorization> = repository.login().toV3()
}

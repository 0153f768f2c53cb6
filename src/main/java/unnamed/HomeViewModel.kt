/*
 * Backs the home screen: it combines eleven observed data sources into an ordered list of
 * dashboard sections, tracks sync and refresh flags, and lists and unlocks locks for the
 * access-control provider the building reports. UI callbacks live as lambdas inside the state
 * flows. Most of them only send a HomeAction through one rendezvous channel, exposed as events. A
 * few run a use case directly and report failures through showErrorFor into ScreenState.error.
 * Every Rx chain subscribed here runs on the io scheduler, is observed on the main thread, and is
 * held in one CompositeDisposable that onCleared disposes. Browser sign-in for the SALTO provider
 * is a chain: setupAccessControl publishes an authorize URL, and onSaltoRedirect then moves to a
 * PKCE login URL built from the verifier field and exchanges the returned code with that same
 * verifier before loading locks.
 */
package unnamed

import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welravia.authorization.RetrofitException
import com.welravia.elle.R
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.buildings.model.AuthorizedBuilding
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Calendar
import unnamed.AccessControlProviderType as AccessControlProvider
import unnamed.AuthManagerRx3 as AuthManager
import unnamed.CynefenAccessPoint as CynefenLock
import unnamed.SaltoSite as SiteInfo
import unnamed.SaltoToken as AuthToken
import unnamed.SaltoUser as UserInfo

/**
 * The UI reads the four public StateFlow properties and collects events. Input comes back through
 * the lambdas stored in those states or through the public and internal methods, so no view
 * reference is kept here.
 */
class HomeViewModel(
    private val syncManager: SyncManager,
    private val getHeaderDataUseCase: HeaderDataUseCase,
    private val getAnnouncementTextItemListUseCase: AnnouncementItemsUseCase,
    private val getReservationItemListUseCase: ReservationItemsUseCase,
    private val cancelReservationUseCase: CancelReservationUseCase,
    private val getUpcomingEventsUseCase: UpcomingEventsUseCase,
    private val getModulesUseCase: ModulesUseCase,
    private val getDeliveriesUseCase: DeliveriesUseCase,
    private val authorizeDeliveriesUseCase: AuthorizeDeliveriesUseCase,
    private val getInstructionItemsUseCase: InstructionItemsUseCase,
    private val deleteInstructionUseCase: DeleteInstructionUseCase,
    private val getRepairRequestsUseCase: RepairRequestsUseCase,
    private val getMarketplaceItemsUseCase: MarketplaceItemsUseCase,
    private val getPaymentsDataItemUseCase: PaymentsDataItemUseCase,
    private val getMarketplaceConfigUseCase: MarketplaceConfigUseCase,
    private val getAccessControlProviderUseCase: AccessControlProviderUseCase,
    private val getCynefenLocksUseCase: CynefenLocksUseCase,
    private val getSaltoLocksUseCase: SaltoLocksUseCase,
    private val getSaltoOneTimeSignInToken: SaltoOneTimeSignInTokenUseCase,
    private val getSaltoTokenUseCase: SaltoTokenUseCase,
    private val getSaltoSiteUseCase: SaltoSiteUseCase,
    private val getSaltoUserInfoUseCase: SaltoUserInfoUseCase,
    private val getSaltoActivatedIqsIdsUseCase: SaltoActivatedIqsIdsUseCase,
    private val getSaltoKeyUseCase: SaltoKeyUseCase,
    private val getUserAuthorizedProperties: UserAuthorizedPropertiesUseCase,
    private val removeSaltoIqSecretAndPinUseCase: RemoveSaltoIqSecretAndPinUseCase,
    private val requestSaltoPinUseCase: RequestSaltoPinUseCase,
    private val unlockSaltoAccessPointUseCase: UnlockSaltoAccessPointUseCase,
    private val unlockCynefenAccessPointUseCase: UnlockCynefenAccessPointUseCase,
) : ViewModel() {
    // One snapshot of every home source, rebuilt whenever any of them emits. Indices are
    // positional: data[0] is the modules source and data[1] the header source, matching the
    // sources array in loadHomeData, so moving a source there needs the same move here. List casts
    // are unchecked, so swapping two list sources would not fail at construction but only later,
    // where the elements are read.
    private data class HomeData(
        val headerItem: HeaderItem,
        val modules: List<ModuleModel>,
        val announcementTextItems: List<AnnouncementItem>,
        val reservations: List<ReservationItem>,
        val upcomingEvents: List<UpcomingEventItem>,
        val deliveryItems: List<DeliveryItem>,
        val instructionItems: List<InstructionItem>,
        val repairRequests: List<RepairRequestItem>,
        val marketplaceItems: List<MarketplaceItem>,
        val marketplaceConfig: MarketPlaceConfig,
        val paymentsDataItem: PaymentsDataItem,
    ) {
        // Built from the combined sources, in the order they are passed to combineLatest.
        @Suppress("UNCHECKED_CAST")
        constructor(data: Array<Any>) : this(
            data[1] as HeaderItem,
            data[0] as List<ModuleModel>,
            data[2] as List<AnnouncementItem>,
            data[3] as List<ReservationItem>,
            data[4] as List<UpcomingEventItem>,
            data[5] as List<DeliveryItem>,
            data[6] as List<InstructionItem>,
            data[7] as List<RepairRequestItem>,
            data[8] as List<MarketplaceItem>,
            data[9] as MarketPlaceConfig,
            data[10] as PaymentsDataItem,
        )

        /**
         * Accepts the nullable-array form so ArgsFactory can build a HomeData. The array cast
         * passes at runtime, but a null entry then fails on the non-null casts in the constructor
         * above.
         */
        companion object {
            // ArgsFactory's form: the combined values as nullable entries.
            @Suppress("UNCHECKED_CAST")
            operator fun invoke(data: Array<Any?>): HomeData = HomeData(data as Array<Any>)
        }
    }

    // Owns every Rx subscription started in this class; onCleared disposes it. RxJava disposes
    // anything added after that as soon as it is added.
    private val compositeDisposable = CompositeDisposable()

    // PKCE code verifier, created once per view model. buildSaltoLoginUrl sends its SHA-256
    // challenge, and onSaltoRedirect sends the verifier itself with the returned code, so both
    // steps must see this same value; a new value between them would make the code exchange
    // mismatch.
    private val verifier: String = generateCodeVerifier()

    // The lock that retryAccessControl and retrySaltoPin act on. It is set when a lock's unlock
    // proceeds (createSaltoLockItem, unlockSaltoLockFor) or through setSelectedLock. It stays null
    // until then, and while it is null both retries do nothing.
    private var selectedLock: SaltoLock? = null

    // clearLoading forwards to syncManager. isLoading and isSyncing are written by
    // observeSyncStatus, and isRefreshing by refreshSession and loadAuthorizedBuildings.
    private val loadingState = MutableStateFlow(
        LoadingState(clearLoading = { syncManager.clearLoading() }),
    )
    // Both header callbacks only send an action; headerItem is filled from each home data snapshot
    // in loadHomeData.
    private val headerState = MutableStateFlow(
        HeaderState(
            openAuthorizedBuildingsModal = {
                viewModelScope.launch { eventChannel.send(HomeAction.OpenAuthorizedBuildings()) }
            },
            reloadHomeData = {
                viewModelScope.launch { eventChannel.send(HomeAction.ReloadHomeData()) }
            },
        ),
    )
    // Content stays empty until the first combined snapshot arrives. Most callbacks forward a
    // HomeAction. cancelEventReservation and deleteInstruction instead run their use case here and
    // send any failure to showErrorFor. authorizeDelivery passes only the ids of the given
    // deliveries.
    private val contentState = MutableStateFlow(
        ContentState(
            items = emptyList(),
            goToFrontDesk = { viewModelScope.launch { eventChannel.send(HomeAction.GoToFrontDesk()) } },
            cancelReservation = { reservationId ->
                viewModelScope.launch { eventChannel.send(HomeAction.CancelReservation(reservationId)) }
            },
            cancelReservationAmenity = { amenityId, reservationId ->
                viewModelScope.launch {
                    eventChannel.send(HomeAction.CancelReservationAmenity(amenityId, reservationId))
                }
            },
            cancelEventReservation = { reservationId ->
                cancelReservationUseCase.cancel(reservationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _, error -> if (error != null) showErrorFor(error) }
                    .apply { compositeDisposable.add(this) }
            },
            cancelEvent = { reservationRemoteId ->
                viewModelScope.launch { eventChannel.send(HomeAction.CancelEvent(reservationRemoteId)) }
            },
            rsvpEvent = { eventId, eventOccurrenceId ->
                viewModelScope.launch { eventChannel.send(HomeAction.RsvpEvent(eventId, eventOccurrenceId)) }
            },
            showAmenities = { viewModelScope.launch { eventChannel.send(HomeAction.OpenAmenities()) } },
            showDeliveriesList = { viewModelScope.launch { eventChannel.send(HomeAction.ShowDeliveries()) } },
            authorizeDelivery = { deliveryItems ->
                authorizeDeliveriesUseCase.authorize(deliveryItems.map { it.id })
            },
            openPosting = { postingId ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenListing(postingId)) }
            },
            emailSeller = { email, subject ->
                viewModelScope.launch { eventChannel.send(HomeAction.EmailSeller(email, subject)) }
            },
            openMarketplaceListing = { postingId ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenMarketplaceListing(postingId)) }
            },
            deleteMarketplaceListing = { postingId ->
                viewModelScope.launch { eventChannel.send(HomeAction.DeleteMarketplaceListing(postingId)) }
            },
            markListingSold = { postingId ->
                viewModelScope.launch { eventChannel.send(HomeAction.MarkPostingSold(postingId)) }
            },
            showPaymentsList = { viewModelScope.launch { eventChannel.send(HomeAction.ShowPayments()) } },
            showRepairRequestsList = {
                viewModelScope.launch { eventChannel.send(HomeAction.ShowRepairRequests()) }
            },
            showInstruction = { instructionId ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenInstruction(instructionId)) }
            },
            deleteInstruction = { instructionId ->
                deleteInstructionUseCase.delete(instructionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { error -> showErrorFor(error) })
                    .apply { compositeDisposable.add(this) }
            },
            showInstructionsList = { viewModelScope.launch { eventChannel.send(HomeAction.ShowInstructions()) } },
            openSaltoInfo = { viewModelScope.launch { eventChannel.send(HomeAction.ShowSaltoInfo()) } },
            showRepairRequest = { requestId ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenRepairRequest(requestId)) }
            },
            openRepairRequestDetails = { requestId ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenRepairRequestDetail(requestId)) }
            },
            openPayment = { paymentDataItem ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenPaymentDetail(paymentDataItem)) }
            },
            openCategory = { categoryType ->
                viewModelScope.launch { eventChannel.send(HomeAction.OpenCategory(categoryType)) }
            },
        ),
    )
    // Starts with no access control and the OPEN_PATH provider until observeAccessControlProvider
    // reports one. retryAccessControl reads selectedLock when it is invoked, not when this state
    // is built, so it uses the most recently selected lock.
    private val screenState = MutableStateFlow(
        ScreenState(
            hasAccessControl = false,
            accessControlProvider = AccessControlProvider.OPEN_PATH,
            locks = emptyList(),
            isLoading = false,
            isPinLoading = false,
            saltoUrl = null,
            isUnlocking = false,
            error = null,
            setupAccessControl = { setupAccessControl() },
            retryAccessControl = { requestSaltoPin(selectedLock) },
            unlockAccessPoint = { isDigitalKeyEnabled, isPinSet ->
                unlockAccessPointWithDigitalKey(isDigitalKeyEnabled, isPinSet)
            },
        ),
    )
    // A rendezvous channel: each send suspends in its launched coroutine until a collector takes
    // the action. receiveAsFlow hands every action to just one collector, so two collectors of
    // events would split the actions between them.
    private val eventChannel = Channel<HomeAction>()

    // Read-only views of the private flows; the UI cannot write state through them.
    val headerStateFlow: StateFlow<HeaderState> = headerState.asStateFlow()
    val contentStateFlow: StateFlow<ContentState> = contentState.asStateFlow()
    val screenStateFlow: StateFlow<ScreenState> = screenState.asStateFlow()
    val loadingStateFlow: StateFlow<LoadingState> = loadingState.asStateFlow()
    val events: Flow<HomeAction> = eventChannel.receiveAsFlow()

    // The pieces in other files (the *Collector and *Handler classes) reach what they use through
    // these (HomeViewModelPieces.kt).
    internal fun piecesEventChannel(): SendChannel<HomeAction> = eventChannel
    // Hands out the mutable screen state, so the helper classes update the same ScreenState the UI
    // observes through screenStateFlow.
    internal fun piecesScreenState(): MutableStateFlow<ScreenState> = screenState
    // Reads the titles at call time. Before the first home snapshot all four are empty strings,
    // and a module missing from the list also gives an empty string. The order is profile,
    // deliveries, amenity reservations, then bulletin board.
    internal fun piecesModuleTitles(): List<String> = listOf(myProfileId, deliveriesId, amenityReservationsId, bulletinBoardId)
    internal fun piecesRemoveSaltoIqSecretAndPin(): RemoveSaltoIqSecretAndPinUseCase = removeSaltoIqSecretAndPinUseCase
    // These forwarders let the helper classes reuse the same busy-flag and error-mapping rules as
    // the lock items here.
    internal fun piecesSetLockBusy(lockId: String, busy: Boolean) = setLockBusy(lockId, busy)
    internal fun piecesShowErrorFor(throwable: Throwable) = showErrorFor(throwable)

    /** Unlocks the lock whose IQ is activated (BuildingIdsHandler). */
    internal fun unlockSaltoLockFor(lock: SaltoLock) {
        // Records the lock first, so a later retrySaltoPin or retryAccessControl targets it.
        selectedLock = lock
        unlockSaltoLock(lock)
    }

    internal fun setSelectedLock(lock: SaltoLock?) {
        // Passing null clears the selection; after that both retries do nothing.
        selectedLock = lock
    }

    // Module titles, filled in when the home data arrives.
    private var myProfileId = ""
    private var deliveriesId = ""
    private var amenityReservationsId = ""
    private var bulletinBoardId = ""
    // frontDeskId is read only by sendField, and maintRequestId is copied into maintRequest.
    private var frontDeskId = ""
    private var maintRequestId = ""
    // Emitted by sendRequest: the repair-request module's title (older name of maintRequestId, set with it).
    private var maintRequest: String? = null

    // The three subscriptions are independent of each other. All field initializers above,
    // including the title fields the home data subscriber writes, have already run by this point.
    init {
        observeSyncStatus()
        loadHomeData()
        observeAccessControlProvider()
    }

    @Suppress("MagicNumber")
    private fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        // 64 random bytes encode to 86 URL-safe characters: 512 bits in 6-bit groups, rounded up,
        // with no padding or line breaks.
        val bytes = ByteArray(64)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    @Suppress("MagicNumber")
    private fun hashCodeChallenge(codeVerifier: String): String {
        // Hashes the verifier's UTF-8 bytes with SHA-256. The 32-byte digest encodes to a
        // 43-character URL-safe string with no padding, the form sent as code_challenge with
        // method S256.
        val cv = codeVerifier.toByteArray(Charsets.UTF_8)
        val md = MessageDigest.getInstance("SHA-256")
        md.update(cv)
        val digest = md.digest()
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    // Unlock marks the lock busy when its subscription starts and clears the flag in doFinally, so
    // it resets after success, error and disposal alike. Neither outcome changes any other state.
    private fun createCynefenLockItem(
        lock: CynefenLock,
    ): LockItem = LockItem(
        id = lock.localId,
        name = lock.name,
        isBusy = false,
        unlock = {
            compositeDisposable.add(
                unlockCynefenAccessPointUseCase.unlock(lock.localId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { setLockBusy(lock.localId, true) }
                    .doFinally { setLockBusy(lock.localId, false) }
                    .subscribe(
                        {
                        },
                        {
                        },
                    ),
            )
        },
    )

    // Unlock first fetches the activated IQ ids, marking the lock busy when that fetch starts. On
    // success the lock becomes selectedLock and unlockSaltoLock runs, and its doFinally clears the
    // flag. On failure the flag is cleared here and the error is shown, so the branch that ends
    // the attempt is the one that clears busy.
    private fun createSaltoLockItem(
        lock: SaltoLock,
    ): LockItem = LockItem(
        id = lock.localId,
        name = lock.name(),
        isBusy = false,
        unlock = {
            compositeDisposable.add(
                getSaltoActivatedIqsIdsUseCase.execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { setLockBusy(lock.localId, true) }
                    .subscribe(
                        {
                            selectedLock = lock
                            unlockSaltoLock(lock)
                        },
                        { error ->
                            setLockBusy(lock.localId, false)
                            showErrorFor(error)
                        },
                    ),
            )
        },
    )

    // Only Salto, Cynefen and TLJ are supported. Any other provider, including the initial
    // OPEN_PATH, throws IllegalArgumentException.
    private fun setupAccessControl() {
        // Chooses by the provider currently in screenState. It must therefore be called after
        // observeAccessControlProvider has delivered a provider other than OPEN_PATH.
        when (screenState.value.accessControlProvider) {
            AccessControlProvider.SALTO -> {
                // isLoading is set before the token check. When there is no token it stays true
                // through the browser sign-in, until onSaltoRedirect stores the loaded locks.
                screenState.update { it.copy(isLoading = true) }
                val token: CharSequence? = SaltoStorage.credentials().accessToken()
                // A null or empty stored access token means no sign-in yet, so the browser flow
                // starts instead of a lock load.
                if (!token.isNullOrEmpty()) {
                    // A failed lock load empties the list and clears loading without setting an
                    // error.
                    compositeDisposable.add(
                        getSaltoLocksUseCase.load()
                            .map { locks -> locks.map { createSaltoLockItem(it) } }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { list -> screenState.update { it.copy(locks = list, isLoading = false) } },
                                { screenState.update { state -> state.copy(locks = emptyList(), isLoading = false) } },
                            ),
                    )
                } else {
                    // Publishes the authorize URL through saltoUrl; the next step happens in
                    // onSaltoRedirect.
                    loadSaltoOneTimeSignInToken()
                }
            }
            AccessControlProvider.CYNEFEN -> {
                // No token check here. isLoading is set as the load is subscribed and cleared on
                // success or failure, and a failure leaves an empty list without an error.
                compositeDisposable.add(
                    getCynefenLocksUseCase.load()
                        .doOnSubscribe { screenState.update { state -> state.copy(isLoading = true) } }
                        .map { locks -> locks.map { createCynefenLockItem(it) } }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { list -> screenState.update { it.copy(locks = list, isLoading = false) } },
                            { screenState.update { state -> state.copy(locks = emptyList(), isLoading = false) } },
                        ),
                )
            }
            AccessControlProvider.TLJ -> {
                // Only an action is sent for this provider; no lock or loading state changes.
                viewModelScope.launch { eventChannel.send(HomeAction.ShowTljAccessControl()) }
            }
            else -> throw IllegalArgumentException("Unknown access control provider.")
        }
    }

    // Chooses a step from two flags. With the digital key off it asks for a PIN request; with the
    // key on but no PIN set it prompts for the PIN; only when both are true does it proceed to
    // unlock. Example: (true, false) for SALTO sends PromptSaltoPin and fetches nothing.
    private fun unlockAccessPointWithDigitalKey(isDigitalKeyEnabled: Boolean, isPinSet: Boolean) {
        // Providers other than SALTO and CYNEFEN, including TLJ and OPEN_PATH, fall to the else
        // branch and do nothing.
        when (screenState.value.accessControlProvider) {
            AccessControlProvider.SALTO -> {
                if (!isDigitalKeyEnabled) {
                    viewModelScope.launch { eventChannel.send(HomeAction.RequestSaltoPin()) }
                    return
                }
                if (!isPinSet) {
                    viewModelScope.launch { eventChannel.send(HomeAction.PromptSaltoPin()) }
                    return
                }
                // isUnlocking is true from subscription until the key fetch ends either way. A
                // null key ends the attempt without sending UnlockSaltoAccessPoint.
                compositeDisposable.add(
                    getSaltoKeyUseCase.execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { screenState.update { state -> state.copy(isUnlocking = true) } }
                        .doFinally { screenState.update { it.copy(isUnlocking = false) } }
                        .subscribe(
                            { key ->
                                if (key != null) {
                                    viewModelScope.launch { eventChannel.send(HomeAction.UnlockSaltoAccessPoint(key)) }
                                }
                            },
                            { error ->
                                showErrorFor(error)
                            },
                        ),
                )
            }
            // Same two checks as SALTO, but no key is fetched here, and the unlock action carries
            // no key.
            AccessControlProvider.CYNEFEN -> {
                if (!isDigitalKeyEnabled) {
                    viewModelScope.launch { eventChannel.send(HomeAction.RequestCynefenPin()) }
                    return
                }
                if (!isPinSet) {
                    viewModelScope.launch { eventChannel.send(HomeAction.PromptCynefenPin()) }
                    return
                }
                viewModelScope.launch { eventChannel.send(HomeAction.UnlockCynefenAccessPoint()) }
            }
            else -> Unit
        }
    }

    // Matches by id, so every lock sharing that id changes, and an unknown id leaves the list as
    // it was. Example: locks A and B with setLockBusy(B, true) leave A unchanged and give B with
    // isBusy true.
    private fun setLockBusy(lockId: String, busy: Boolean) {
        val locks = screenState.value.locks.map { lock ->
            if (lock.id == lockId) lock.copy(isBusy = busy) else lock
        }
        screenState.update { it.copy(locks = locks) }
    }

    // Maps an error to a display string. HTTP errors use the server's errorMessage when there is
    // one, network errors use the no-connectivity text, and every other kind or non-Retrofit
    // throwable uses the generic text. The result stays in ScreenState.error until
    // clearErrorState.
    private fun showErrorFor(throwable: Throwable) {
        val error = when (throwable) {
            is RetrofitException -> {
                when (throwable.kind) {
                    RetrofitException.Kind.HTTP -> throwable.errorMessage ?: getLocalizedString(R.string.error_unknown)
                    RetrofitException.Kind.NETWORK -> getLocalizedString(R.string.no_connectivity_text)
                    else -> getLocalizedString(R.string.error_unknown)
                }
            }
            else -> getLocalizedString(R.string.error_unknown)
        }
        screenState.update { it.copy(error = error) }
    }

    private fun observeSyncStatus() {
        compositeDisposable.add(
            syncManager.observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    val isLoading = syncManager.isSyncing() && status != SyncStatus.FAILED
                    // The two flags never hold together. While syncManager reports syncing and the
                    // status is not FAILED, isLoading is true and isSyncing false. When it is not
                    // syncing but the status is IN_PROGRESS, isSyncing is true. FAILED clears
                    // both.
                    loadingState.update {
                        it.copy(isLoading = isLoading, isSyncing = status == SyncStatus.IN_PROGRESS && !isLoading)
                    }
                },
        )
    }

    // The token becomes the oneTimeSignInToken parameter of the authorize URL. A failure leaves
    // saltoUrl unchanged.
    private fun loadSaltoOneTimeSignInToken() {
        compositeDisposable.add(
            getSaltoOneTimeSignInToken.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { token -> screenState.update { it.copy(saltoUrl = buildSaltoAuthorizeUrl(token)) } },
                    {
                    },
                ),
        )
    }

    // A null lock does nothing. The result unpacks into a response plus the PIN value and
    // description. A successful response clears isPinLoading and sends ShowSaltoPin. Any other
    // response has its error body read once as JSON and shows that message, falling back to the
    // generic text when the body is missing or has no message.
    private fun requestSaltoPin(lock: SaltoLock?) {
        if (lock != null) {
            compositeDisposable.add(
                requestSaltoPinUseCase.execute(lock)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { }
                    .doFinally { }
                    .subscribe(
                        { result ->
                            val (response, value, description) = result
                            if (response.isSuccessful) {
                                screenState.update { it.copy(isPinLoading = false) }
                                viewModelScope.launch { eventChannel.send(HomeAction.ShowSaltoPin(value, description)) }
                            } else {
                                val errorMessage = Gson()
                                    .fromJson(response.errorBody()?.string(), ErrorResponse::class.java)?.message
                                screenState.update {
                                    it.copy(error = errorMessage ?: getLocalizedString(R.string.error_unknown))
                                }
                            }
                        },
                        { error ->
                            showErrorFor(error)
                        },
                    ),
            )
        }
    }

    // The combined stream emits only after every source has emitted at least once, then again
    // whenever any one of them emits. Each time, it rebuilds the whole content list from the
    // latest values.
    private fun loadHomeData() {
        // The order here fixes the indices HomeData reads: modules at 0, header at 1, and so on
        // through payments at 10.
        val sources = arrayOf<Flowable<*>>(
            getModulesUseCase.observe(),
            getHeaderDataUseCase.observe(),
            getAnnouncementTextItemListUseCase.observe(),
            getReservationItemListUseCase.observe(),
            getUpcomingEventsUseCase.observe(),
            getDeliveriesUseCase.observe(),
            getInstructionItemsUseCase.observe(),
            getRepairRequestsUseCase.observe(),
            getMarketplaceItemsUseCase.observe(),
            getMarketplaceConfigUseCase.observe(),
            getPaymentsDataItemUseCase.observe(),
        )
        compositeDisposable.add(
            Flowable.combineLatestArray(sources) { data -> HomeData(data) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { homeData ->
                    val modules = homeData.modules
                    val headerItem = homeData.headerItem
                    val announcementTextItems = homeData.announcementTextItems
                    val reservations = homeData.reservations
                    val upcomingEvents = homeData.upcomingEvents
                    val deliveryItems = homeData.deliveryItems
                    val instructionItems = homeData.instructionItems
                    val repairRequests = homeData.repairRequests
                    val marketplaceItems = homeData.marketplaceItems
                    val paymentsDataItem = homeData.paymentsDataItem
                    val marketplaceConfig = homeData.marketplaceConfig

                    // Each title is the name of the first module of its type in list order. It is
                    // an empty string when the type is missing or the name is null. These titles
                    // feed piecesModuleTitles, sendField and sendRequest.
                    myProfileId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.MY_PROFILE.id
                    }?.name ?: ""
                    // Either amenity type counts; whichever appears first in the module list
                    // supplies the title.
                    amenityReservationsId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.AMENITY_RESERVATIONS.id ||
                            it.typeId == ModuleModel.Type.DEV_AMENITY_RESERVATIONS.id
                    }?.name ?: ""
                    deliveriesId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.DELIVERY.id
                    }?.name ?: ""
                    bulletinBoardId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.BULLETIN_BOARD.id
                    }?.name ?: ""
                    frontDeskId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.FRONT_DESK.id
                    }?.name ?: ""
                    maintRequestId = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.MAINT_REQUEST.id
                    }?.name ?: ""
                    // Kept equal to maintRequestId, so it is null only until the first snapshot
                    // arrives.
                    maintRequest = maintRequestId
                    headerState.update { it.copy(headerItem = headerItem) }

                    // Sections are added in a fixed order regardless of module order: car valet
                    // link, announcements, amenities, events, deliveries, front desk, payments,
                    // repair requests, marketplace, then the footer. Example: with only a DELIVERY
                    // module, no announcements and payments disabled, the list becomes the
                    // deliveries section followed by the footer.
                    val items = mutableListOf<ContentState.Item>()
                    val carValetModule = modules.firstOrNull { it.typeId == ModuleModel.Type.CAR_VALET.id }
                    // The link falls back to an empty title when the module has no name.
                    if (carValetModule != null) {
                        items.add(
                            ContentState.LinkItem(carValetModule.name ?: "", carValetModule.url) {
                                viewModelScope.launch { eventChannel.send(HomeAction.OpenModule(carValetModule)) }
                            },
                        )
                    }
                    // Announcements appear only when the list is non-empty. The module sections
                    // below appear whenever their module exists, even with no items, and then show
                    // their emptyText.
                    announcementTextItems.ifNotEmpty {
                        items.add(ContentState.AnnouncementsItem(announcementTextItems))
                    }
                    val amenityModule = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.AMENITY_RESERVATIONS.id ||
                            it.typeId == ModuleModel.Type.DEV_AMENITY_RESERVATIONS.id
                    }
                    if (amenityModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = amenityModule.name
                                    ?: getLocalizedString(R.string.amenity_reservations_reservations_text),
                                iconRes = R.drawable.umbrella_beach,
                                hasAction = true,
                                isHighlighted = false,
                                content = ContentState.SectionContent.Reservations(reservations),
                                emptyText = getLocalizedString(R.string.reserve_an_amenity_action),
                            ),
                        )
                    }
                    val eventsModule = modules.firstOrNull { it.typeId == ModuleModel.Type.EVENTS_CALENDAR.id }
                    if (eventsModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = eventsModule.name ?: getLocalizedString(R.string.upcoming_events_title),
                                iconRes = R.drawable.ic_calendar,
                                hasAction = true,
                                isHighlighted = false,
                                content = ContentState.SectionContent.UpcomingEvents(upcomingEvents),
                                emptyText = getLocalizedString(R.string.home_upcoming_events_no_data_message),
                            ),
                        )
                    }
                    val deliveryModule = modules.firstOrNull { it.typeId == ModuleModel.Type.DELIVERY.id }
                    if (deliveryModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = deliveryModule.name ?: getLocalizedString(R.string.deliveries_list_title),
                                iconRes = R.drawable.ic_deliveries,
                                hasAction = true,
                                isHighlighted = false,
                                content = ContentState.SectionContent.Deliveries(deliveryItems),
                                emptyText = getLocalizedString(R.string.home_deliveries_no_data_message),
                            ),
                        )
                    }
                    val frontDeskModule = modules.firstOrNull { it.typeId == ModuleModel.Type.FRONT_DESK.id }
                    if (frontDeskModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = frontDeskModule.name
                                    ?: getLocalizedString(R.string.home_instructions_list_title),
                                iconRes = R.drawable.ic_room_service,
                                hasAction = true,
                                content = ContentState.SectionContent.Instructions(instructionItems),
                                emptyText = getLocalizedString(R.string.add_an_instruction_action),
                            ),
                        )
                    }
                    // Payments depend on the payments data flag rather than on a module entry.
                    if (paymentsDataItem.isEnabled) {
                        items.add(
                            ContentState.SectionItem(
                                title = getLocalizedString(R.string.payments_list_title),
                                iconRes = R.drawable.ic_payment,
                                content = ContentState.SectionContent.Payments(paymentsDataItem = paymentsDataItem),
                                emptyText = "",
                            ),
                        )
                    }
                    val maintRequestModule = modules.firstOrNull { it.typeId == ModuleModel.Type.MAINT_REQUEST.id }
                    if (maintRequestModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = maintRequestModule.name ?: getLocalizedString(R.string.maint_request_list_title),
                                iconRes = R.drawable.ic_wrench,
                                hasAction = true,
                                content = ContentState.SectionContent.RepairRequests(repairRequests),
                                emptyText = getLocalizedString(R.string.home_repair_requests_no_data_message),
                            ),
                        )
                    }
                    // Needs both a bulletin board module and marketplace config enabled. With the
                    // config off no module matches, and the section is left out.
                    val marketplaceModule = modules.firstOrNull {
                        it.typeId == ModuleModel.Type.BULLETIN_BOARD.id && marketplaceConfig.isEnabled
                    }
                    if (marketplaceModule != null) {
                        items.add(
                            ContentState.SectionItem(
                                title = marketplaceModule.name ?: getLocalizedString(R.string.marketplace_list_title),
                                iconRes = R.drawable.ic_tag,
                                hasAction = true,
                                content = ContentState.SectionContent.Marketplace(marketplaceItems, marketplaceConfig),
                                emptyText = if (marketplaceConfig.canSell) {
                                    // Users who can sell get the sell prompt; the others get the
                                    // no-data text.
                                    getLocalizedString(R.string.create_menu_sell_in_the_marketplace)
                                } else {
                                    getLocalizedString(R.string.home_marketplace_no_data_message)
                                },
                            ),
                        )
                    }
                    // The footer is always last, so even with no modules the list holds the
                    // footer.
                    items.add(ContentState.Footer)
                    // Replaces the list wholesale, so a section disappears as soon as its module
                    // or flag does.
                    contentState.update { it.copy(items = items) }
                },
        )
    }

    // Resets the auth manager, then loads the user's properties and keeps their buildings. A null
    // building list, any building with a blank user id, or any failure logs out, and a failure
    // also shows the error. Otherwise AuthorizedBuildingsLoaded is sent. An empty list counts as
    // otherwise, since any() is false for it.
    private fun loadAuthorizedBuildings() {
        AuthManager.reset()
        compositeDisposable.add(
            getUserAuthorizedProperties.execute()
                .onErrorResumeNext { error -> Single.error(error) }
                .map { properties -> properties.buildings }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { error -> Single.error(error) }
                .doOnSubscribe { loadingState.update { state -> state.copy(isRefreshing = true) } }
                .doFinally { loadingState.update { it.copy(isRefreshing = false) } }
                .subscribe(
                    { buildings: List<AuthorizedBuilding>? ->
                        if (buildings != null) {
                            // Any building without a user id ends the session.
                            if (buildings.any { it.userId.isNullOrBlank() }) {
                                BLApplication.logout()
                            } else {
                                viewModelScope.launch { eventChannel.send(HomeAction.AuthorizedBuildingsLoaded()) }
                            }
                        } else {
                            BLApplication.logout()
                        }
                    },
                    { error ->
                        showErrorFor(error)
                        BLApplication.logout()
                    },
                ),
        )
    }

    // The path is appended straight onto identityServerUrl, so that URL's trailing separator
    // decides how the two join. The redirect_uri must start with the prefix onSaltoRedirect checks
    // first, or the one-time-token step is never recognized.
    private fun buildSaltoAuthorizeUrl(token: String): String {
        val environment = AuthManager.environment()
        val baseUrl = Uri.parse("${environment?.identityServerUrl}connect/authorize")
        val builder = baseUrl.buildUpon().apply {
            appendQueryParameter("oneTimeSignInToken", token)
            appendQueryParameter("response_type", "code")
            appendQueryParameter("client_id", "YOUR_CLIENT_ID")
            appendQueryParameter("scope", "openid")
            appendQueryParameter("redirect_uri", "com.example.homeapp://Salto/OneTimeSignInToken/callback")
        }
        return builder.build().toString()
    }

    // Login step with PKCE: the challenge is the hash of verifier, and the redirect_uri matches
    // the callback prefix that onSaltoRedirect exchanges for tokens.
    private fun buildSaltoLoginUrl(): String {
        val baseUrl = Uri.parse("https://identity.saltoks.com/connect/authorize")
        val builder = baseUrl.buildUpon().apply {
            appendQueryParameter("response_type", "code")
            appendQueryParameter("client_id", "YOUR_SALTO_CLIENT_ID")
            appendQueryParameter("scope", "openid profile offline_access user_api.full_access")
            appendQueryParameter("redirect_uri", "com.example.homeapp://Salto/callback")
            appendQueryParameter("code_challenge", hashCodeChallenge(verifier))
            appendQueryParameter("code_challenge_method", "S256")
        }
        return builder.build().toString()
    }

    // Clears the lock's busy flag when the unlock ends for any reason, which ends the busy state
    // started in createSaltoLockItem. Only failures produce a message.
    private fun unlockSaltoLock(lock: SaltoLock) {
        compositeDisposable.add(
            unlockSaltoAccessPointUseCase.unlock(lock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { setLockBusy(lock.localId, false) }
                .subscribe(
                    {
                    },
                    { error ->
                        showErrorFor(error)
                    },
                ),
        )
    }

    // An unknown id and OPEN_PATH are handled the same way: hasAccessControl becomes false and the
    // provider OPEN_PATH, which setupAccessControl rejects. Example: an id that maps to CYNEFEN
    // gives hasAccessControl true with CYNEFEN.
    private fun observeAccessControlProvider() {
        compositeDisposable.add(
            getAccessControlProviderUseCase.observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { value ->
                    val provider = AccessControlProvider.fromId(value.id)
                        ?.takeIf { it != AccessControlProvider.OPEN_PATH }
                    if (provider != null) {
                        screenState.update {
                            it.copy(hasAccessControl = true, accessControlProvider = provider)
                        }
                    } else {
                        screenState.update {
                            it.copy(hasAccessControl = false, accessControlProvider = AccessControlProvider.OPEN_PATH)
                        }
                    }
                },
        )
    }

    // Clears an error set by showErrorFor or requestSaltoPin; until then ScreenState keeps it.
    fun clearErrorState() {
        screenState.update { it.copy(error = null) }
    }

    // Resets only isPinLoading; the other loading flags are untouched.
    fun clearLoadingState() {
        screenState.update { it.copy(isPinLoading = false) }
    }

    // Refreshes the token first and reloads authorized buildings only on success. A failed refresh
    // shows the error without logging out, unlike a failed building load.
    fun refreshSession() {
        compositeDisposable.add(
            AuthManager.refreshToken(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingState.update { state -> state.copy(isRefreshing = true) } }
                .doFinally { loadingState.update { it.copy(isRefreshing = false) } }
                .subscribe(
                    { loadAuthorizedBuildings() },
                    { error ->
                        showErrorFor(error)
                    },
                ),
        )
    }

    // Returns true when the URL was consumed here. The one-time-token callback switches saltoUrl
    // to the PKCE login URL. The login callback with a non-blank code exchanges that code. The two
    // error pages clear saltoUrl and show the generic error. Anything else returns false.
    fun onSaltoRedirect(url: String): Boolean {
        if (url.startsWith("com.example.homeapp://Salto/OneTimeSignInToken/callback")) {
            screenState.update { it.copy(saltoUrl = buildSaltoLoginUrl()) }
            return true
        }
        if (url.startsWith("com.example.homeapp://Salto/callback")) {
            val code = Uri.parse(url).getQueryParameter("code")
            // A login callback without a code returns false and leaves saltoUrl and isLoading as
            // they are.
            if (!code.isNullOrBlank()) {
                // Runs in sequence: token exchange with the same verifier, site, user info, then
                // locks. Each earlier result is discarded here, and a failure at any step skips
                // the rest and only shows the error, leaving saltoUrl set. Success sets the locks
                // and clears isLoading and saltoUrl together, ending the loading started in
                // setupAccessControl.
                compositeDisposable.add(
                    getSaltoTokenUseCase.execute(code, verifier)
                        .map { }
                        .flatMap { getSaltoSiteUseCase.execute() }
                        .map { }
                        .flatMap { getSaltoUserInfoUseCase.execute() }
                        .map { }
                        .flatMap { getSaltoLocksUseCase.load() }
                        .map { locks -> locks.map { createSaltoLockItem(it) } }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { list ->
                                screenState.update { it.copy(locks = list, isLoading = false, saltoUrl = null) }
                            },
                            { error ->
                                showErrorFor(error)
                            },
                        ),
                )
                return true
            }
            return false
        }
        return if (url.startsWith("https://identity.saltoks.com/Home/Error") ||
            url.startsWith("https://identity.saltoks.com/Home/ClientError")
        ) {
            screenState.update { it.copy(saltoUrl = null, error = getLocalizedString(R.string.error_unknown)) }
            true
        } else {
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every Rx subscription. Coroutines launched in viewModelScope are cancelled by
        // the framework, which drops any action still waiting to be sent.
        compositeDisposable.dispose()
    }

    // Repeats the unlock, not a PIN request, for the selected lock; it does nothing when none is
    // selected.
    fun retrySaltoPin() {
        selectedLock?.let { unlockSaltoLock(it) }
    }

    /** Emits the selected module as an action from the view model's scope. */
    class ObserveDataLaunchAction(
        private val viewModel: HomeViewModel,
        private val module: ModuleModel,
    ) : () -> Unit {
        /**
         * Sends SendSite with the given module from the view model's scope, so the send is
         * cancelled along with the view model.
         */
        override fun invoke() {
            viewModel.viewModelScope.launch {
                viewModel.eventChannel.emit(HomeAction.SendSite(module))
            }
        }
    }

    /** Adds the announcements card to the dashboard sections. */
    class AddAnnouncementsSection(
        private val sections: MutableList<HomeScreenUi.Section>,
        private val announcements: List<Announcement>,
    ) : (List<Announcement>) -> Boolean {
        /**
         * Adds one card whose emptiness and content come from the announcements passed to the
         * constructor, and returns the result of the add.
         */
        override fun invoke(list: List<Announcement>): Boolean {
            return sections.add(
                HomeScreenUi.CardSection(
                    title = resourceString(R.string.announcements_title),
                    icon = R.drawable.ic_bullhorn,
                    isEmpty = announcements.isEmpty(),
                    content = HomeScreenUi.CardContent.Announcements(announcements),
                    emptyText = resourceString(R.string.no_announcements),
                )
            )
        }
    }

    /** Wraps the combined dashboard flow values. */
    private object ArgsFactory : (Array<Any?>) -> HomeData {
        /**
         * Same conversion as the HomeData companion invoke, in function-object form.
         */
        override fun invoke(data: Array<Any?>): HomeData {
            return HomeData(data)
        }
    }

    /** Stores the token with an absolute expiration date computed from its lifetime in seconds. */
    object StoreToken : (AuthToken) -> Unit {
        /**
         * The expiry is now plus expiresIn seconds; a missing lifetime gives the current time.
         * Example: expiresIn 3600 stores a date one hour ahead.
         */
        override fun invoke(token: AuthToken) {
            val instance = Calendar.getInstance()
            instance.add(Calendar.SECOND, token.expiresIn?.toInt() ?: 0)
            val time = instance.time
            AppStorage.tokenStorage.store(token.copy(expirationDate = time))
        }
    }

    object StoreSite : (SiteInfo) -> Unit {
        /**
         * Stores only the site id; a null id stores nothing and leaves the storage untouched.
         */
        override fun invoke(site: SiteInfo) {
            site.id?.let { AppStorage.siteStorage.store(it) }
        }
    }

    object StoreUser : (UserInfo) -> Unit {
        /**
         * Stores only the user id; a null id stores nothing and leaves the storage untouched.
         */
        override fun invoke(user: UserInfo) {
            user.id?.let { AppStorage.userStorage.store(it) }
        }
    }

    // Each send* method below passes one action to eventChannel from the caller's coroutine.
    suspend fun sendWrapped(id: String) {
        eventChannel.emit(HomeAction.SendWrapped(id))
    }

    suspend fun sendField() {
        // Sends the front-desk module title, which is empty until the first home snapshot and when
        // no such module exists.
        eventChannel.emit(HomeAction.SendField(frontDeskId))
    }

    suspend fun sendEmpty() {
        eventChannel.emit(HomeAction.SendEmpty())
    }

    suspend fun sendSearch(query: String) {
        eventChannel.emit(HomeAction.SendSearch(query))
    }

    suspend fun sendRequest() {
        // Sends the repair-request title. It is null before the first home snapshot and an empty
        // string when no such module exists.
        eventChannel.emit(HomeAction.SendRequest(maintRequest))
    }

    suspend fun sendKey(key: String) {
        eventChannel.emit(HomeAction.SendKey(key))
    }

    suspend fun sendUnit() {
        eventChannel.emit(HomeAction.SendUnit())
    }

    suspend fun sendNamed(name: String) {
        eventChannel.emit(HomeAction.SendNamed(name))
    }

    suspend fun sendText(text: String) {
        eventChannel.emit(HomeAction.SendText(text))
    }

    suspend fun sendItem(item: ItemModel) {
        eventChannel.emit(HomeAction.SendItem(item))
    }

    suspend fun sendEntry(entry: EntryModel) {
        eventChannel.emit(HomeAction.SendEntry(entry))
    }

    /** Emitted while unlocking an access point with a digital key. */
    suspend fun sendUnlock(value: String) {
        eventChannel.emit(HomeAction.SendUnlock(value))
    }

}

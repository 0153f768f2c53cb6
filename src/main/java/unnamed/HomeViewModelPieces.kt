package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date

// What HomeViewModel's pieces in other files (the *Collector and *Handler classes) read of it: its
// private members, under their own names, through the view model's internal accessors.

internal val HomeViewModel.eventChannel: SendChannel<HomeAction> get() = piecesEventChannel()
internal val HomeViewModel.screenState: MutableStateFlow<ScreenState> get() = piecesScreenState()
internal val HomeViewModel.myProfileId: String get() = piecesModuleTitles()[0]
internal val HomeViewModel.deliveriesId: String get() = piecesModuleTitles()[1]
internal val HomeViewModel.amenityReservationsId: String get() = piecesModuleTitles()[2]
internal val HomeViewModel.bulletinBoardId: String get() = piecesModuleTitles()[3]
internal val HomeViewModel.removeSaltoIqSecretAndPinUseCase: RemoveSaltoIqSecretAndPinUseCase
    get() = piecesRemoveSaltoIqSecretAndPin()

internal fun HomeViewModel.setLockBusy(lockId: String, busy: Boolean) = piecesSetLockBusy(lockId, busy)
internal fun HomeViewModel.showErrorFor(throwable: Throwable) = piecesShowErrorFor(throwable)

// The send* emitters and ObserveDataLaunchAction came from the SharedFlow form of the events
// (emit); on the channel an emit is a send.
internal suspend fun <E> SendChannel<E>.emit(element: E) = send(element)

/** The pieces' minified name of SendChannel.send. */
internal suspend fun <E> SendChannel<E>.s(element: E) = send(element)

/** The stored Salto sign-in (token, site id, user id) under the names HomeViewModel's StoreToken/StoreSite/StoreUser use. */
object AppStorage {
    val tokenStorage: StoredPreference<SaltoToken> get() = AppPreferences.INSTANCE.saltoToken
    val siteStorage: StoredPreference<String> get() = AppPreferences.INSTANCE.saltoSiteId
    val userStorage: StoredPreference<String> get() = AppPreferences.INSTANCE.saltoUserId
}

/** The token with another expiry (mask 63 keeps the other six fields). */
fun SaltoToken.copy(expirationDate: Date?): SaltoToken =
    SaltoToken.`copy$default`(this, null, null, null, null, null, null, expirationDate, 63, null)

/** The stored Salto sign-in as the door card reads it. */
object SaltoStorage {
    fun credentials(): Credentials = Credentials(AppPreferences.INSTANCE.saltoToken.get())

    class Credentials(private val token: SaltoToken?) {
        fun accessToken(): String? = token?.accessToken
    }
}

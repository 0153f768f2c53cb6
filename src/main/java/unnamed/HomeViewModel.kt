package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welravia.elle.R
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the action, and
     * an action emitted with no collector is dropped.
     */
    private val eventChannel = MutableSharedFlow<HomeAction>()

    private var frontDeskId: String? = null

    private var maintRequest: String? = null

    /** Emits the selected module as an action from the view model's scope. */
    class ObserveDataLaunchAction(
        private val viewModel: HomeViewModel,
        private val module: ModuleModel,
    ) : () -> Unit {
        override fun invoke() {
            // Launched in viewModelScope, so a pending emit is cancelled once the ViewModel is
            // cleared.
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
        override fun invoke(list: List<Announcement>): Boolean {
            // The card is built from the constructor's announcements, not from the invoke
            // argument.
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
    object ArgsFactory : (Array<Any?>) -> HomeData {
        override fun invoke(data: Array<Any?>): HomeData {
            return HomeData(data)
        }
    }

    /** Stores the token with an absolute expiration date computed from its lifetime in seconds. */
    object StoreToken : (AuthToken) -> Unit {
        override fun invoke(token: AuthToken) {
            val instance = Calendar.getInstance()
            // A null expiresIn adds zero seconds, so the stored expiration is the current time;
            // for example, 3600 gives one hour from now.
            instance.add(Calendar.SECOND, token.expiresIn?.toInt() ?: 0)
            val time = instance.time
            AppStorage.tokenStorage.store(token.copy(expirationDate = time))
        }
    }

    object StoreSite : (SiteInfo) -> Unit {
        override fun invoke(site: SiteInfo) {
            // A null id stores nothing and leaves any earlier stored site untouched.
            site.id?.let { AppStorage.siteStorage.store(it) }
        }
    }

    object StoreUser : (UserInfo) -> Unit {
        override fun invoke(user: UserInfo) {
            // A null id stores nothing and leaves any earlier stored user untouched.
            user.id?.let { AppStorage.userStorage.store(it) }
        }
    }

    suspend fun sendWrapped(id: String) {
        eventChannel.emit(HomeAction.SendWrapped(id))
    }

    suspend fun sendField() {
        // frontDeskId is emitted as it stands, including null.
        eventChannel.emit(HomeAction.SendField(frontDeskId))
    }

    suspend fun sendEmpty() {
        eventChannel.emit(HomeAction.SendEmpty())
    }

    suspend fun sendSearch(query: String) {
        eventChannel.emit(HomeAction.SendSearch(query))
    }

    suspend fun sendRequest() {
        // maintRequest is emitted as it stands, including null.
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

package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welravia.elle.R
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the action, and
     * an action emitted with no collector is dropped.
     */
    private val eventChannel = MutableSharedFlow<HomeAction>()

    private var frontDeskId: String? = null

}

package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.eventlog.model.EventLogRepository
import org.koin.android.ext.android.get

/**
 * The building's event log (deliveries and the like): type, detail, location and who is authorized to
 * pick it up. Tapping an event not yet authorized authorizes the signed-in occupant to pick it up.
 */
class DeliveriesFragment : SimpleScreenFragment("Deliveries") {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = get<EventLogRepository>()
        viewLifecycleOwner.showItems(view.findViewById<ListView>(R.id.screen_list)!!, repository.observeEvents(),
                { event -> listOfNotNull(event.type, event.detail, event.location).joinToString(", ") +
                        if (event.isAuthorized) " (pickup authorized: ${event.authorizedName})" else "" },
                { event -> if (!event.isAuthorized) repository.authorizeEvents(listOf(event.localId), get<UserProfileRepository>().getOccupant()) })
    }

    companion object {
        fun newInstance(title: String?): DeliveriesFragment = DeliveriesFragment().withArgs("title" to title)
    }
}

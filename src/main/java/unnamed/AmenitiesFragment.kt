/*
 * Lists the building's amenities from the repository's live data and opens the one tapped. The
 * mapping that builds the rows also stores the list in shown, so a tap can find the amenity behind
 * its row. Creating the view also queues the reservations sync as unique work.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.work.ExistingWorkPolicy
import com.welravia.elle.R
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The building's amenities (name and description), kept up to date; opening it syncs them; a tap opens the amenity's page. */
class AmenitiesFragment : SimpleScreenFragment("Amenities"), KoinComponent {
    private val amenities: AmenityReservationsRepository by inject()
    private var shown: List<com.welravia.mainapp.amenity.model.Amenity> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This hard cast needs a host activity that implements AmenitiesListener, or it throws.
        val listener = activity as AmenitiesListener
        showRowsFrom(amenities.liveAmenities.map { list -> shown = list; list.map { "${it.name}: ${it.description}" } })
        view.findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            shown.getOrNull(position - argumentRows(arguments).size)?.remoteId?.let(listener::openAmenityV2)
        }
        // APPEND_OR_REPLACE chains this request after any pending "synchronization" work instead
        // of dropping it.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND_OR_REPLACE, SyncReservationsV2Worker.buildRequest())
    }

    companion object {
        fun newInstance(moduleName: String?): AmenitiesFragment = AmenitiesFragment().withArgs("moduleName" to moduleName)

        fun tag(): String = "AmenitiesFragment"
    }
}

package unnamed

import android.os.Bundle
import android.view.View
import androidx.work.ExistingWorkPolicy
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The building's amenities (name and description), kept up to date; opening it syncs them. */
class AmenitiesFragment : SimpleScreenFragment("Amenities"), KoinComponent {
    private val amenities: AmenityReservationsRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRowsFrom(amenities.liveAmenities.map { list -> list.map { "${it.name}: ${it.description}" } })
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, SyncReservationsV2Worker.buildRequest())
    }

    companion object {
        fun tag(): String = "AmenitiesFragment"
    }
}

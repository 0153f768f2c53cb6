package unnamed

import android.os.Bundle
import android.view.View
import androidx.work.ExistingWorkPolicy
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The resident's reservations (amenity, time, status), kept up to date; opening it syncs them. */
class AmenityReservationsFragment : SimpleScreenFragment("Amenity reservations"), KoinComponent {
    private val reservations: AmenityReservationRepository2 by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRowsFrom(reservations.liveReservations.map { list -> list.map(::reservationRow) })
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, SyncReservationsV2Worker.buildRequest())
    }

    companion object {
        fun newInstance(moduleName: String?): AmenityReservationsFragment = AmenityReservationsFragment().withArgs("moduleName" to moduleName)

        fun tag(): String = "AmenityReservationsFragment"
    }
}

/** One reservation as a row: its amenity, its time span and its status. */
fun reservationRow(reservation: AmenityReservationModel): String =
    "${reservation.amenity?.name}: ${reservation.startDate} - ${reservation.endDate} (${reservation.status?.text})"

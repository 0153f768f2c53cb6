package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.work.ExistingWorkPolicy
import com.welravia.elle.R
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The amenity module's screen, kept up to date; opening it syncs. Rows: the resident's reservations of the
 * second API (amenity, time span, status; tap: its web page, long tap: its activity log), those made here
 * through the first API (tap: edit), then the reservable amenities (tap: details, where one reserves).
 */
class AmenityReservationsFragment : SimpleScreenFragment("Amenity reservations"), KoinComponent {
    private val reservations: AmenityReservationRepository2 by inject()
    private val reservable: AmenityReservationRepository by inject()
    private val store: RealmRepository by inject()
    private var taps: List<Pair<() -> Unit, () -> Unit>> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = activity as AmenitiesListener
        val made = store.observeAll<BlReservation, AmenityReservationModel>(::AmenityReservationModel)
        showRowsFrom(Flowable.combineLatest(reservations.liveReservations, made, reservable.observeAmenities(),
            Function3 { v2: List<AmenityReservationModel>, v1: List<AmenityReservationModel>, amenities: List<com.welravia.mainapp.amenity.model.Amenity> ->
                val none = {}
                taps = argumentRows(arguments).map { none to none } +
                    v2.map { r -> Pair({ listener.openReservationV2Web(r.remoteId) }, { listener.openAmenityReservationLog(r.localId) }) } +
                    v1.map { r -> Pair({ listener.openAmenityReservationEdit(r.amenity!!.localId, r.localId) }, none) } +
                    amenities.map { a -> Pair({ listener.openAmenityDetails(a.localId) }, none) }
                (v2 + v1).map(::reservationRow) + amenities.map { "${it.name}: ${it.description}" }
            }))
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        list.setOnItemClickListener { _, _, position, _ -> taps.getOrNull(position)?.first?.invoke() }
        list.setOnItemLongClickListener { _, _, position, _ -> taps.getOrNull(position)?.second?.invoke() != null }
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

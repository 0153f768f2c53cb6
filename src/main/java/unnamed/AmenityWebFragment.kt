package unnamed

import androidx.work.ExistingWorkPolicy
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker

/**
 * One amenity's page of the second reservation API (where the resident reserves it), as ReservationWebFragment
 * shows a reservation's: reaching one of the reservation end pages syncs the reservations and closes the screen.
 */
class AmenityWebFragment : BaseWebFragment() {
    override fun handleUrlNavigation(url: String): Boolean {
        if (!url.contains("Home/DefaultNew.aspx") && !url.contains("MyReservations.aspx")) {
            return false
        }
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, SyncReservationsV2Worker.buildRequest())
        activity?.finish()
        return true
    }

    override fun buildWebUrl(moduleListItem: ModuleListItem?, moduleType: DashboardModule.Type): String? =
        arguments?.getString(ARG_AMENITY_ID)?.let { UrlUtils.buildAmenityUrl(it, moduleListItem?.moduleId ?: "", "25") }

    companion object {
        private const val ARG_AMENITY_ID = "arg_amenity_id"

        /** The module id as ReservationWebFragment.newInstance gives it (the LIVE environment's, else the DEV one). */
        fun newInstance(amenityId: String): AmenityWebFragment = AmenityWebFragment().withArgs(
            ARG_AMENITY_ID to amenityId,
            "arg_module_id" to (if (AppConfig.environment == ServerEnvironment.LIVE) DashboardModule.Type.AMENITY_RESERVATIONS
                else DashboardModule.Type.DEV_AMENITY_RESERVATIONS).id
        )
    }
}

/*
 * Replaces any error with the authorized buildings held by BuildingRepository; the throwable
 * itself is never looked at.
 */
package unnamed

import com.welravia.mainapp.buildings.model.AuthorizedBuilding
import com.welravia.mainapp.buildings.model.BuildingRepository
import io.reactivex.SingleSource

internal object AuthorizedBuildingsFallback : (Throwable) -> SingleSource<out List<AuthorizedBuilding>> {
    override fun invoke(throwable: Throwable): SingleSource<out List<AuthorizedBuilding>> {
        // Only the first emitted list is taken; if the stream completes empty, firstOrError fails
        // instead.
        return BuildingRepository.observeAuthorizedBuildings().firstOrError()
    }

}

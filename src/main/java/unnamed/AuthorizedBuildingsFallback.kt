package unnamed

import com.welravia.mainapp.buildings.model.AuthorizedBuilding
import com.welravia.mainapp.buildings.model.BuildingRepository

internal object AuthorizedBuildingsFallback : (Throwable) -> jd8<out List<AuthorizedBuilding>> {
    override fun invoke(throwable: Throwable): jd8<out List<AuthorizedBuilding>> {
        // The error is ignored; any failure falls back to
        // BuildingRepository.observeAuthorizedBuildings().
        return BuildingRepository.observeAuthorizedBuildings().J()
    }

}

/*
 * Maps a UserAuthorization to its buildings list by returning that property directly, with no
 * filtering or sorting.
 */
package unnamed

import com.welravia.mainapp.buildings.model.AuthorizedBuilding
import com.welravia.mainapp.buildings.model.UserAuthorization

internal object AuthorizedBuildingsMapper : (UserAuthorization) -> List<AuthorizedBuilding> {
    override fun invoke(authorization: UserAuthorization): List<AuthorizedBuilding> = authorization.buildings
}

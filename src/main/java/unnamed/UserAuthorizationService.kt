package unnamed

import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.buildings.model.UserAuthorization
import io.reactivex.Single

/** The user's authorization as last stored (the fallback when the authorized-properties login fails). */
object UserAuthorizationService {

    @JvmStatic
    fun fetchUserAuthorization(): Single<UserAuthorization> = BuildingRepository.getUserAuthorizationObserver().firstOrError()

    /** The name UserAuthFallback calls it by. */
    @JvmStatic
    fun getUserAuthorization(): Single<UserAuthorization> = fetchUserAuthorization()
}

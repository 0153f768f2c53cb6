package unnamed

import com.welravia.mainapp.buildings.model.UserAuthorization

internal object UserAuthFallback : (Throwable) -> jd8<out UserAuthorization> {
    override fun invoke(throwable: Throwable): jd8<out UserAuthorization> {
        // The error is ignored; any failure falls back to
        // AuthorizationService.getUserAuthorization().
        return AuthorizationService.getUserAuthorization().G(ev7.c())
    }
}

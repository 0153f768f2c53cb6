/*
 * Replaces any error with a new UserAuthorizationService.getUserAuthorization() request; the
 * throwable is not inspected.
 */
package unnamed

import com.welravia.mainapp.buildings.model.UserAuthorization
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import unnamed.UserAuthorizationService as AuthorizationService

internal object UserAuthFallback : (Throwable) -> SingleSource<out UserAuthorization> {
    override fun invoke(throwable: Throwable): SingleSource<out UserAuthorization> {
        // subscribeOn(Schedulers.io()) makes the new request subscribe on RxJava's I/O scheduler
        // rather than the caller's thread.
        return AuthorizationService.getUserAuthorization().subscribeOn(Schedulers.io())
    }
}

package unnamed

import io.reactivex.Completable

/**
 * The sign-in state of the server connection (NetworkClient.session). The connection carries no
 * token of its own, so a refresh only checks that a session stands.
 */
object AuthManager {

    /** Nothing to reset before the authorized-properties login: it runs on the current session. */
    @JvmStatic
    fun prepareLogin() {
    }

    @JvmStatic
    fun refreshToken(refreshToken: String?): Completable = Completable.fromCallable {
        checkNotNull(NetworkClient.instance.session) { "Not signed in" }
    }
}

package unnamed

import io.reactivex.Single
import standin.PushTokenIssuer

/** Push and automatic sync: the device's push registration token. */
object AutoSyncManager {

    /** Read on subscription; the token comes from the push service (a stand-in here). */
    @JvmStatic
    fun getRegistrationToken(): Single<String> = Single.fromCallable { PushTokenIssuer.getToken(ResourceUtils.getAppContext()) }

    private val autoSync = StoredPreference("auto_sync", Boolean::class.javaObjectType)

    /** Whether the app syncs by itself (the dashboard's sync switch), kept across starts. */
    @JvmStatic
    fun setAutoSync(enabled: Boolean) = autoSync.store(enabled)
}

package unnamed

import android.os.Build
import android.util.Log
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.welravia.mainapp.fcm.model.DeviceRegistrationStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get

/**
 * Registers this device for push with its registration token, for the signed-in user, enabled: the
 * settings' push row and the home feed's push prompt.
 */
fun Fragment.registerForPush() {
    val userId = get<UserProfileRepository>().getOccupant()?.userId
    val context = requireContext()
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // the store's async write needs the main thread's looper
    AutoSyncManager.getRegistrationToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ token ->
        DeviceRegistrationStore.INSTANCE.saveRegistration(DeviceRegistration("android", version, Build.MODEL, token,
                deviceId, Build.VERSION.RELEASE, null, userId, true))
    }, { error -> Log.e("registerForPush", "Could not get the push registration token", error) })
}

package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * One value kept in the app's shared preferences. Implementations read and write it through
 * preferences; a store that wants change callbacks registers itself as the listener.
 */
interface PreferenceStore<T> : SharedPreferences.OnSharedPreferenceChangeListener {

    val preferences: SharedPreferences
        get() = ResourceUtils.getAppContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun getValue(): T

    fun delete()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }
}

package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.fcm.model.DeviceRegistrationStore
import com.welravia.mainapp.profile.model.NotificationPreferencesStore
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import org.koin.android.ext.android.get

/**
 * The settings: the push notifications switch (this device's registration: none, on or off) and the
 * notification preferences of the store (contact, then each item with its state). Tapping the push row
 * registers the device with its push token, or turns its registration on or off; tapping an item turns
 * it on or off and saves the preferences.
 */
class SettingsFragment : SimpleScreenFragment("Settings") {

    private sealed class Row {
        class Push(val registered: Boolean, val enabled: Boolean) : Row()
        class Text(val text: String) : Row()
        class Item(val preferences: NotificationPreferences, val item: PreferenceItem) : Row()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val registration = DeviceRegistrationStore.INSTANCE
        // The store's state streams end at "none stored", so they are read anew on each change of the stored registration.
        val push = registration.getLiveEntities { it.where(DeviceRegistrationRecord::class.java).findAllAsync().asFlowable() }.switchMap {
            Flowable.combineLatest(registration.observeRegistered(), registration.observeCreated(),
                    BiFunction { registered: Boolean, enabled: Boolean -> Row.Push(registered, enabled) })
        }
        val preferences = get<NotificationPreferencesStore>().observePreferences().map(::rows).startWith(emptyList<Row>())
        viewLifecycleOwner.showItems(view.findViewById<ListView>(R.id.screen_list)!!,
                Flowable.combineLatest(push, preferences, BiFunction { pushRow: Row, items: List<Row> -> listOf(pushRow) + items }),
                { row ->
                    when (row) {
                        is Row.Push -> "Push notifications: " + if (!row.registered) "not registered" else if (row.enabled) "on" else "off"
                        is Row.Text -> row.text
                        is Row.Item -> "${row.item.title}${row.item.channel?.let { " (${it.id})" } ?: ""}: " + if (row.item.isEnabled) "on" else "off"
                    }
                }, ::onTap)
    }

    private fun rows(preferences: NotificationPreferences): List<Row> {
        val contact = preferences.contactPreferences?.let { listOfNotNull(it.email, it.sms, it.voice) }
                ?: preferences.profileUpdate?.let { listOfNotNull(it.email, it.homePhone, it.cellPhone) }.orEmpty()
        return contact.map { Row.Text("Contact: $it") } + listOfNotNull(preferences.deliveryItems, preferences.alertItems,
                preferences.emailItems, preferences.smsItems).flatten().map { Row.Item(preferences, it) }
    }

    private fun onTap(row: Row) {
        when (row) {
            is Row.Push -> if (row.registered) DeviceRegistrationStore.INSTANCE.setSynced(!row.enabled) else registerForPush()
            is Row.Item -> {
                val toggle = { items: List<PreferenceItem>? -> items?.map { if (it === row.item) it.copy(isEnabled = !it.isEnabled) else it } }
                get<NotificationPreferencesStore>().savePreferences(row.preferences.copy(deliveryItems = toggle(row.preferences.deliveryItems),
                        alertItems = toggle(row.preferences.alertItems), emailItems = toggle(row.preferences.emailItems),
                        smsItems = toggle(row.preferences.smsItems)))
            }
            is Row.Text -> Unit
        }
    }

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment().withArgs()

        fun tag(): String = "SettingsFragment"
    }
}

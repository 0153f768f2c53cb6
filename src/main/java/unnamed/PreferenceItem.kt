/*
 * Holds one preference row. The primary constructor takes every field, with defaults. Each
 * secondary constructor fills one model's fields and leaves the other model's at null or false.
 */
package unnamed

import com.welravia.mainapp.profile.model.DeliveryTiming
import com.welravia.mainapp.profile.model.Frequency
import com.welravia.mainapp.profile.model.NotificationCategoryType
import com.welravia.mainapp.profile.model.NotificationChannel
import com.welravia.mainapp.profile.model.NotificationOptionType
import com.welravia.mainapp.profile.model.NotificationType

/**
 * One switch of the preferences screen. The old model's items carry a type, a channel and a
 * frequency; the beta model's a category, an option and a delivery timing.
 */
data class PreferenceItem(
        val localId: String,
        val title: String,
        val isEnabled: Boolean,
        val type: NotificationType? = null,
        val channel: NotificationChannel? = null,
        val isDefault: Boolean = false,
        val frequency: Frequency? = null,
        val categoryType: NotificationCategoryType? = null,
        val optionType: NotificationOptionType? = null,
        val isMultiChannel: Boolean = false,
        val deliveryTiming: DeliveryTiming? = null
                         ) {

    /**
     * Old-model item. categoryType, optionType and deliveryTiming stay null, and isMultiChannel is
     * false. Here type comes before isEnabled, while the primary constructor takes isEnabled
     * third.
     */
    constructor(localId: String, title: String, type: NotificationType?, isEnabled: Boolean, channel: NotificationChannel?, isDefault: Boolean, frequency: Frequency?) :
            this(localId, title, isEnabled, type = type, channel = channel, isDefault = isDefault, frequency = frequency)

    /**
     * Beta-model item. type, channel and frequency stay null, and isDefault is false. Both
     * secondary constructors take seven arguments and differ only in types, so a bare null as the
     * third argument needs a typed value to choose one.
     */
    constructor(localId: String, title: String, categoryType: NotificationCategoryType?, isEnabled: Boolean, optionType: NotificationOptionType?, isMultiChannel: Boolean, deliveryTiming: DeliveryTiming?) :
            this(localId, title, isEnabled, categoryType = categoryType, optionType = optionType, isMultiChannel = isMultiChannel, deliveryTiming = deliveryTiming)
}

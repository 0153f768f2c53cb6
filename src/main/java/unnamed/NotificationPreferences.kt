package unnamed

/**
 * The notification preferences a screen shows and saves. The old model fills the contact and the
 * delivery and alert items; the beta model the profile update and the email and sms items.
 */
data class NotificationPreferences(
        val contactPreferences: ContactPreferences?,
        val deliveryItems: List<PreferenceItem>?,
        val alertItems: List<PreferenceItem>?,
        val profileUpdate: ProfileUpdate?,
        val emailItems: List<PreferenceItem>?,
        val smsItems: List<PreferenceItem>?
                                  ) {

    constructor(contactPreferences: ContactPreferences?, deliveryItems: List<PreferenceItem>?, alertItems: List<PreferenceItem>?) :
            this(contactPreferences, deliveryItems, alertItems, null, null, null)

    constructor(profileUpdate: ProfileUpdate?, emailItems: List<PreferenceItem>?, smsItems: List<PreferenceItem>?) :
            this(null, null, null, profileUpdate, emailItems, smsItems)
}

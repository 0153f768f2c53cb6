package unnamed

/** Where the old preferences model reaches the resident: an email address, an sms and a voice number. */
data class ContactPreferences(val email: String?, val sms: String?, val voice: String?)

package unnamed

/** The contact fields the beta preferences screen edits on the resident's profile. */
data class ProfileUpdate(val email: String?, val homePhone: String?, val cellPhone: String?)

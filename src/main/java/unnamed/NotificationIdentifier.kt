package unnamed

/** One enabled option as the server takes it back: its category, the option and its timing. */
data class NotificationIdentifier(val categoryId: String, val optionId: String, val timing: String)

package unnamed

/** The beta notification preferences as the server sends them: groups of categories of options. */
data class NotificationPreferencesDto(val id: String?, val groups: List<Group>?) {

    data class Group(val id: String?, val categories: List<Category>?)

    data class Category(val id: String?, val name: String?, val options: List<Option>?)

    data class Option(val id: String?, val name: String?, val channels: List<String>?, val isEnabled: Boolean, val timing: String?)
}

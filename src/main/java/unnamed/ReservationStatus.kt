package unnamed

/** A reservation's state as the server names it. */
enum class ReservationStatus(val text: String) {
    PENDING("Pending"),
    APPROVED("Approved"),
    CANCELED("Canceled");

    companion object {
        /** The status the server's text names, or null for none or an unknown one. */
        fun fromValue(value: String?): ReservationStatus? = values().firstOrNull { it.text.equals(value, ignoreCase = true) }
    }
}

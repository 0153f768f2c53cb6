package unnamed

/** The category of a legacy instruction type, sent with each instruction by name. */
enum class TypeCategory(val code: Int) {
    GENERAL(0), DELIVERY(1), GUEST(2), SERVICE(3);

    companion object {
        fun nameFor(code: Int): String? = entries.firstOrNull { it.code == code }?.name
    }
}

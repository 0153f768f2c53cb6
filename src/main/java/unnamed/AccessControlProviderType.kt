package unnamed

/** The door-access systems a building can use; ids as the server sends them. */
enum class AccessControlProviderType(val id: Int) {
    SALTO(1),
    CYNEFEN(2),
    TLJ(3),
    OPEN_PATH(4),
    ;

    companion object {
        fun fromId(id: Int): AccessControlProviderType? = entries.firstOrNull { it.id == id }
    }
}

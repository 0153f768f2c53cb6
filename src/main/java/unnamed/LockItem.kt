package unnamed

/** A door row: tapping it runs unlock; isBusy shows while the door is being opened. */
data class LockItem(
    val id: String?,
    val name: String?,
    val isBusy: Boolean,
    val unlock: () -> Unit,
) : ListItem<LockItem> {
    companion object {
        /** copy() for Java callers: each set bit of mask keeps that field (id 1, name 2, isBusy 4, unlock 8). */
        @JvmStatic
        fun copyWithDefaults(item: LockItem, id: String?, name: String?, isBusy: Boolean, unlock: (() -> Unit)?, mask: Int, marker: Any?): LockItem =
            item.copy(
                id = if (mask and 1 != 0) item.id else id,
                name = if (mask and 2 != 0) item.name else name,
                isBusy = if (mask and 4 != 0) item.isBusy else isBusy,
                unlock = if (mask and 8 != 0) item.unlock else unlock!!,
            )
    }
}

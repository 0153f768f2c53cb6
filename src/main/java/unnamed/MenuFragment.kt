package unnamed

/** Plainest form of the menu overlay; [close] runs its action at once (there is no closing animation). */
class MenuFragment : SimpleScreenFragment("Menu") {
    fun close(onClosed: () -> Unit) = onClosed()

    companion object {
        fun newInstance(): MenuFragment = MenuFragment()
    }
}

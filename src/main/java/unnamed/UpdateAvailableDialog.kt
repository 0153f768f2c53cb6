package unnamed

/** Tells that a newer app version is available (the message is given ready-made). */
class UpdateAvailableDialog : SimpleMessageDialog() {
    companion object {
        fun newInstance(message: String): UpdateAvailableDialog = UpdateAvailableDialog().withArgs("message" to message)
    }
}

package unnamed

import android.content.DialogInterface

/** Shows a message; the close listener runs when the dialog is dismissed. */
class MessageDialog : SimpleMessageDialog() {
    private var onClose: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    companion object {
        fun newInstance(message: String): MessageDialog = MessageDialog().withArgs("message" to message)

        fun tag(): String = "MessageDialog"
    }
}

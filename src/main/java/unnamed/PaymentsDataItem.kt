package unnamed

/** What the home screen knows of the resident's payments: for now only a link to pay online. */
sealed class PaymentsDataItem {
    abstract val isEnabled: Boolean
}

/** Payments through a web page; enabled when the page is known. */
data class PaymentsLinkItem(val link: String?) : PaymentsDataItem() {
    override val isEnabled: Boolean
        get() = link != null
}

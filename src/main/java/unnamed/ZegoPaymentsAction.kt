package unnamed

/** The dashboard's payments row: its title, and what a tap does. */
class ZegoPaymentsAction(val title: String, val action: () -> Unit)

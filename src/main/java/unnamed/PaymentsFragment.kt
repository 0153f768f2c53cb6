package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class PaymentsFragment : SimpleScreenFragment("Payments") {
    companion object {
        fun newInstance(showLinks: Boolean): PaymentsFragment = PaymentsFragment().withArgs("showLinks" to showLinks)
    }
}

package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class DeliveriesFragment : SimpleScreenFragment("Deliveries") {
    companion object {
        fun newInstance(title: String?): DeliveriesFragment = DeliveriesFragment().withArgs("title" to title)
    }
}

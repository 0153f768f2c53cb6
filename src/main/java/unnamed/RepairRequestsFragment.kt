package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class RepairRequestsFragment : SimpleScreenFragment("Repair requests") {
    companion object {
        fun newInstance(title: String?): RepairRequestsFragment = RepairRequestsFragment().withArgs("title" to title)
    }
}

package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class MyProfileFragment : SimpleScreenFragment("My profile") {
    companion object {
        fun newInstance(title: String?): MyProfileFragment = MyProfileFragment().withArgs("title" to title)
    }
}

package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class EventsCalendarFragment : SimpleScreenFragment("Events calendar") {
    companion object {
        fun newInstance(): EventsCalendarFragment = EventsCalendarFragment().withArgs()
    }
}

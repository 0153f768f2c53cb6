package unnamed

/** The signed-in resident as the profile shows them: id and name are what pickups record. */
open class Occupant(val id: String, val name: String?)

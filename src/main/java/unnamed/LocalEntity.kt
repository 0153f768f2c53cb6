package unnamed

/** An entity kept only on the phone, known by its local id. */
interface LocalEntity {
    var localId: String
}

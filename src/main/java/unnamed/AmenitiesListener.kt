/*
 * Navigation callbacks for amenity and reservation screens that a host activity implements.
 * AmenitiesFragment casts its activity to this type and calls openAmenityV2 with a tapped
 * amenity's remote id.
 */
package unnamed

interface AmenitiesListener {
    fun openAmenityReservationEdit(amenityId: String, reservationId: String)
    fun openQuickAddReservation()
    fun openReservationV2(reservationRemoteId: String)
    fun openAmenityReservations(moduleName: String?)
    fun openAmenityReservationsFor(writeParams: Boolean)
    fun openAmenityV2(amenityRemoteId: String)
    fun openAmenityDetails(amenityId: String)
    fun openAmenityReservationLogById(reservationId: String)
    fun openReservationV2Web(reservationRemoteId: String)
    fun openAmenityReservationEditFlow(amenityId: String, reservationId: String)
    fun openAmenityReservationLog(reservationId: String)
    fun openAmenityReservationsFromTitle(title: String)
}

package com.welravia.mainapp.buildings.model

import io.realm.RealmObject
import io.reactivex.Single
import retrofit2.http.GET

/** A person living in the occupancy. */
open class BLOccupancyUser(var name: String? = null) : RealmObject()

/** The occupant service's answer: the user's occupancy. */
class OccupantResponse(val occupancy: BLOccupancy)

interface AuthorizedPropertyApiService {
    @GET("api/authorized-properties")
    fun getAuthorizedProperties(): Single<BLUserAuthorizedPropertiesDto>
}

interface PropertyApiService {
    @GET("api/occupant")
    fun getOccupant(): Single<OccupantResponse>
}

package com.welravia.mainapp.buildings.model

/**
 * What the signed-in user is authorized for: the buildings, from either format.
 * UserAuthorization("invalid_id") stands for "not signed in" and is not valid.
 */
data class UserAuthorization(
        val localId: String,
        val userId: String? = null,
        val buildings: List<AuthorizedBuilding> = emptyList()
) {
    constructor(properties: BLUserAuthorizedProperties) : this(properties.localId, properties.remoteId, properties.authorizedProperties?.map { AuthorizedBuilding(it) }.orEmpty())

    constructor(authorization: BLUserAuthorizationOld) : this(authorization.localId, authorization.remoteId, authorization.buildings?.map { AuthorizedBuilding(it) }.orEmpty())

    fun isValid() = localId != "invalid_id"

    fun isMultiBuilding() = buildings.size > 1
}

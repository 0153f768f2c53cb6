package com.welravia.mainapp.buildings.model

/**
 * A building (property) the user may switch to, from either authorization format.
 * AuthorizedBuilding("invalid_id") stands for "none" and is not valid.
 */
data class AuthorizedBuilding(
        val localId: String,
        val loginId: String? = null,
        val userId: String? = null,
        val name: String? = null,
        val occupancy: String? = null,
        val isCurrent: Boolean? = null
) {
    constructor(property: BLAuthorizedProperty) : this(property.localId, property.loginId, property.userId, property.name, property.occupancy, property.isCurrent)

    constructor(building: BLAuthorizedBuildingOld) : this(building.localId, building.loginId, building.userId, building.name, building.occupancy, building.isCurrent)

    fun isValid() = localId != "invalid_id"
}

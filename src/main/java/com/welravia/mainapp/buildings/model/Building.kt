package com.welravia.mainapp.buildings.model

import unnamed.ModuleModel

/**
 * The building the user is signed in to, read from the stored building and the current authorized
 * property. Building("invalid_id") stands for "no building yet" and is not valid.
 */
data class Building(
        val localId: String,
        val name: String? = null,
        val propertyName: String? = null,
        val streetAddress: String? = null,
        val city: String? = null,
        val state: String? = null,
        val zipCode: String? = null,
        val phoneNumber: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val managementCompany: ManagementCompany? = null,
        val mobileModules: List<ModuleModel> = emptyList()
) {
    constructor(property: BLAuthorizedProperty?, building: BLBuildingOld) : this(
            building.localId,
            building.name,
            property?.name,
            building.streetAddress,
            building.city,
            building.state,
            building.zipCode,
            building.phoneNumber,
            building.latitude,
            building.longitude,
            building.managementCompany?.let { ManagementCompany(it) },
            building.mobileModules?.map { ModuleModel(it) }.orEmpty()
    )

    fun isValid() = localId != "invalid_id"

    /** The event log (deliveries) is offered when the building has the delivery module. */
    fun isEventLogModuleAvailable() = mobileModules.any { it.remoteId == ModuleModel.ModuleType.DELIVERY.id }

    /** Whether the building offers the module (its sync worker runs only then). */
    fun isModuleAvailable(type: ModuleModel.ModuleType) = mobileModules.any { it.remoteId == type.id }
}

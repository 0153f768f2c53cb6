/*
 * Holds a management company's name, phone number and address fields, all nullable, as a local
 * entity whose localId defaults to a new random UUID unless one is given.
 */
package com.welravia.mainapp.buildings.model

import java.util.UUID
import unnamed.LocalEntity

data class ManagementCompany(
        override var localId: String = UUID.randomUUID().toString(),
        var city: String? = null,
        var name: String? = null,
        var phoneNumber: String? = null,
        var state: String? = null,
        var streetAddress: String? = null,
        var zipCode: String? = null
) : LocalEntity {
        /**
         * Copies every field, localId included, from the old record, so the converted entity keeps
         * its identity instead of getting a new UUID.
         */
        constructor(
                blManagementCompanyOld: BLManagementCompanyOld
        ) : this(
                blManagementCompanyOld.localId,
                blManagementCompanyOld.city,
                blManagementCompanyOld.name,
                blManagementCompanyOld.phoneNumber,
                blManagementCompanyOld.state,
                blManagementCompanyOld.streetAddress,
                blManagementCompanyOld.zipCode
        )

}

/*
 * Uploads one occupant profile through the services API and returns the call's result, unchanged,
 * for getOccupantChanges to use per row.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import unnamed.ApiManager;
import unnamed.ServicesApi;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getOccupantChanges's API call for one unmanaged row.
 */
final class ServicesAndOffersStore$getOccupantChanges$2 implements Function1 {
    static final ServicesAndOffersStore$getOccupantChanges$2 INSTANCE = new ServicesAndOffersStore$getOccupantChanges$2();

    @Override
    public Object invoke(Object entityArg) {
        OccupantProfileEntity entity = (OccupantProfileEntity) entityArg;
        ServicesApi api = ApiManager.INSTANCE.getServicesApi();
        // Mask 2 sets the bit of the second parameter, so that parameter takes its default instead
        // of the null passed.
        return ServicesApi.DefaultImpls.uploadOccupantProfile$default(api, entity, null, 2, null);
    }
}

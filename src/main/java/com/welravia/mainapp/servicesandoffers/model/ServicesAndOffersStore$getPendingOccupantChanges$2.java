/*
 * Builds the upload call for one edited occupant profile: the profile's remote id names the target
 * and the whole profile is the body. The services API is looked up anew on every call.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import unnamed.ApiManager;
import unnamed.ServicesApi;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getPendingOccupantChanges's API call for one unmanaged row.
 */
final class ServicesAndOffersStore$getPendingOccupantChanges$2 implements Function1 {
    static final ServicesAndOffersStore$getPendingOccupantChanges$2 INSTANCE = new ServicesAndOffersStore$getPendingOccupantChanges$2();

    @Override
    public Object invoke(Object entityArg) {
        OccupantProfileEntity entity = (OccupantProfileEntity) entityArg;
        ServicesApi api = ApiManager.INSTANCE.getServicesApi();
        // Mask 4 leaves the third parameter at its default.
        return ServicesApi.DefaultImpls.updateOccupantProfile$default(api, entity.getRemoteId(), entity, null, 4, null);
    }
}

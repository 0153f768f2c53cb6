/*
 * Builds the upload call for one newly created service request, passing the whole row as the body.
 * The services API is looked up anew on every call.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import unnamed.ApiManager;
import unnamed.ServicesApi;
import unnamed.ServiceRequestEntity;

/**
 * ServicesAndOffersStore.getServiceRequestChanges's API call for one unmanaged row.
 */
final class ServicesAndOffersStore$getServiceRequestChanges$2 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestChanges$2 INSTANCE = new ServicesAndOffersStore$getServiceRequestChanges$2();

    @Override
    public Object invoke(Object entityArg) {
        ServiceRequestEntity entity = (ServiceRequestEntity) entityArg;
        ServicesApi api = ApiManager.INSTANCE.getServicesApi();
        // Mask 2 leaves the second parameter at its default.
        return ServicesApi.DefaultImpls.uploadServiceRequest$default(api, entity, null, 2, null);
    }
}

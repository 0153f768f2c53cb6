/*
 * Builds the upload call for one newly created note, passing the whole note as the body. The
 * services API is looked up anew on every call.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import unnamed.ApiManager;
import unnamed.ServicesApi;
import unnamed.ServiceRequestNoteEntity;

/**
 * ServicesAndOffersStore.getServiceRequestNoteChanges's API call for one unmanaged row.
 */
final class ServicesAndOffersStore$getServiceRequestNoteChanges$2 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestNoteChanges$2 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChanges$2();

    @Override
    public Object invoke(Object entityArg) {
        ServiceRequestNoteEntity entity = (ServiceRequestNoteEntity) entityArg;
        ServicesApi api = ApiManager.INSTANCE.getServicesApi();
        // Mask 2 leaves the second parameter at its default.
        return ServicesApi.DefaultImpls.uploadServiceRequestNote$default(api, entity, null, 2, null);
    }
}

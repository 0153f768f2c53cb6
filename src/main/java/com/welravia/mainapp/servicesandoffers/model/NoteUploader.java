/*
 * Supplies the upload step for a ServiceRequestNote. Each call fetches the services API client
 * from ApiProvider and returns the Single from its note upload call, leaving subscription and
 * error handling to the caller. The class holds no state, so one static instance is shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.ApiProvider;
import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequestNote;
import unnamed.ServicesApiClient;
import io.reactivex.Single;

final class NoteUploader extends KotlinLambda<Single<ServiceRequestNote>>
        implements Function1<ServiceRequestNote, Single<ServiceRequestNote>>
{
    public static final NoteUploader instance;
    
    NoteUploader() {
        super(1);
    }
    
    static {
        instance = new NoteUploader();
    }
    
    @Override
    public final Single<ServiceRequestNote> invoke(final ServiceRequestNote serviceRequestNote) {
        final ApiProvider instance = ApiProvider.INSTANCE;
        // The client is looked up on every call rather than cached in the shared instance.
        final ServicesApiClient servicesApiClient = instance.getServicesApiClient();
        Preconditions.checkNotNull(serviceRequestNote);
        return ServicesApiClient.DefaultImpls.uploadServiceRequestNote$default(servicesApiClient, serviceRequestNote, null, 2, null);
    }
}

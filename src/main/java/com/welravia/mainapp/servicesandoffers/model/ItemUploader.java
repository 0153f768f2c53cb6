/*
 * Supplies the upload step for a ServiceRequest. Each call fetches the services API client from
 * ApiProvider and returns the Single from its upload call, leaving subscription and error handling
 * to the caller. The class holds no state, so one static instance is shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.ApiProvider;
import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;
import unnamed.ServicesApiClient;
import io.reactivex.Single;

final class ItemUploader extends KotlinLambda<Single<ServiceRequest>>
        implements Function1<ServiceRequest, Single<ServiceRequest>>
{
    public static final ItemUploader instance;
    
    ItemUploader() {
        super(1);
    }
    
    static {
        instance = new ItemUploader();
    }
    
    @Override
    public final Single<ServiceRequest> invoke(final ServiceRequest serviceRequest) {
        final ApiProvider instance = ApiProvider.INSTANCE;
        // The client is looked up on every call rather than stored in the shared instance.
        final ServicesApiClient servicesApiClient = instance.getServicesApiClient();
        Preconditions.checkNotNull(serviceRequest);
        return ServicesApiClient.DefaultImpls.uploadServiceRequest$default(servicesApiClient, serviceRequest, null, 2, null);
    }
}

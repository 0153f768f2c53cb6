/*
 * Supplies the upload step for a new OccupantProfile. Each call fetches the services API client
 * from ApiProvider and returns the Single from its profile upload call. Subscription and error
 * handling are left to the caller, and one stateless instance is shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.ApiProvider;
import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.ServicesApiClient;
import io.reactivex.Single;

final class RecordUploader extends KotlinLambda<Single<OccupantProfile>>
        implements Function1<OccupantProfile, Single<OccupantProfile>>
{
    public static final RecordUploader instance;
    
    RecordUploader() {
        super(1);
    }
    
    static {
        instance = new RecordUploader();
    }
    
    @Override
    public final Single<OccupantProfile> invoke(final OccupantProfile occupantProfile) {
        final ApiProvider instance = ApiProvider.INSTANCE;
        // The client is looked up on every call rather than held by the shared instance.
        final ServicesApiClient servicesApiClient = instance.getServicesApiClient();
        Preconditions.checkNotNull(occupantProfile);
        return ServicesApiClient.DefaultImpls.uploadOccupantProfile$default(servicesApiClient, occupantProfile, null, 2, null);
    }
}

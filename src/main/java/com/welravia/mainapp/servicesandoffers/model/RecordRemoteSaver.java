/*
 * Sends an edited OccupantProfile to the server's update call, keyed by the profile's remote id.
 * The Single of the raw response is then mapped through CapturedRecordMapper, so the next step
 * receives the same profile object that was passed in, not data read from the server. The class
 * holds no state, so one static instance is shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import retrofit2.Response;

import unnamed.ApiProvider;
import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.ServicesApiClient;
import io.reactivex.Single;

final class RecordRemoteSaver extends KotlinLambda<Single<OccupantProfile>>
        implements Function1<OccupantProfile, Single<OccupantProfile>>
{
    public static final RecordRemoteSaver instance;
    
    RecordRemoteSaver() {
        super(1);
    }
    
    static {
        instance = new RecordRemoteSaver();
    }
    
    /**
     * Adapts a Function1 to the RxJava map lambda. Because of the cast, the mapper must return an
     * OccupantProfile or map fails with ClassCastException.
     */
    private static final OccupantProfile applyMapper(final Function1 function, final Object value) {
        Preconditions.checkNotNullParameter(function, "$tmp0");
        return (OccupantProfile) function.invoke(value);
    }
    
    @Override
    public final Single<OccupantProfile> invoke(final OccupantProfile occupantProfile) {
        final ServicesApiClient servicesApiClient = ApiProvider.INSTANCE.getServicesApiClient();
        // The remote id selects which server record is updated.
        final String remoteId = occupantProfile.getRemoteId();
        Preconditions.checkNotNull(occupantProfile);
        final Single<Response<String>> saved = ServicesApiClient.DefaultImpls.updateOccupantProfile$default(servicesApiClient, remoteId, occupantProfile, null, 4, null);
        // The response body is ignored; the local record is passed on.
        final Function1 capturedRecordMapper = new CapturedRecordMapper(occupantProfile);
        Single<OccupantProfile> map = saved.map(response -> applyMapper(capturedRecordMapper, response));
        Preconditions.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }
}

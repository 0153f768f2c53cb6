/*
 * Maps a response to the OccupantProfile given at construction, so a chain that saved the profile
 * goes on emitting that profile instead of the response.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import retrofit2.Response;

import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;

final class CapturedRecordMapper extends KotlinLambda<OccupantProfile>
        implements Function1<Response<String>, OccupantProfile>
{
    final OccupantProfile record;
    
    CapturedRecordMapper(final OccupantProfile record) {
        super(1);
        this.record = record;
    }
    
    @Override
    public final OccupantProfile invoke(final Response<String> response) {
        Preconditions.checkNotNullParameter(response, "it");
        // The response is never inspected, so its status code and body have no effect on what is
        // returned.
        return this.record;
    }
}

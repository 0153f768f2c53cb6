/*
 * Merges the server's OccupantProfile into the local one after upload. Only the remote id and unit
 * are copied, and isCreated is cleared. Like the request and note mergers, it is passed around as
 * a three-argument merge function.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.Resource;
import kotlin.Unit;

final class RecordResourceMerger extends KotlinLambda
        implements Function3
{
    public static final RecordResourceMerger instance;
    
    RecordResourceMerger() {
        super(3);
    }
    
    static {
        instance = new RecordResourceMerger();
    }
    
    public final void mergeResource(final OccupantProfile occupantProfile, final Resource<OccupantProfile> syncResource, final Realm realm) {
        Preconditions.checkNotNullParameter(syncResource, "resource");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
        final OccupantProfile occupantProfile2 = syncResource.getData();
        // With no data, the local profile stays flagged isCreated, so CreatedRecordQuery keeps
        // selecting it.
        if (occupantProfile2 == null) {
            return;
        }
        // After this, a profile that still has isUpdated set to true meets the
        // isUpdated-and-not-isCreated test of UpdatedRecordQuery.
        occupantProfile.setCreated(false);
        occupantProfile.setRemoteId(occupantProfile2.getRemoteId());
        occupantProfile.setUnit(occupantProfile2.getUnit());
    }
    
    @Override
    public Object invoke(final Object item, final Object resource, final Object realm) {
        mergeResource((OccupantProfile) item, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}

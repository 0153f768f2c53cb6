/*
 * Builds an unexecuted Realm query over OccupantProfileEntity rows whose isCreated flag is true,
 * the flag RecordResourceMerger clears once a server copy arrives. The class holds no state, so
 * one static instance serves every caller.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.OccupantProfileEntity;

final class CreatedRecordQuery extends KotlinLambda<RealmQuery<OccupantProfile>>
        implements Function1<Realm, RealmQuery<OccupantProfile>>
{
    public static final CreatedRecordQuery instance;
    
    CreatedRecordQuery() {
        super(1);
    }
    
    static {
        instance = new CreatedRecordQuery();
    }
    
    @Override
    public final RealmQuery<OccupantProfile> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        final RealmQuery where = realm.where(OccupantProfileEntity.class);
        final String s = "isCreated";
        final boolean b = true;
        // No profile matches both this query and UpdatedRecordQuery, because UpdatedRecordQuery
        // requires isCreated to be false.
        final RealmQuery equalTo = where.equalTo(s, Boolean.valueOf(b));
        Preconditions.checkNotNullExpressionValue(equalTo, "equalTo(...)");
        return equalTo;
    }
}

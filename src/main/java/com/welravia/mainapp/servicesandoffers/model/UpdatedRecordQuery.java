/*
 * Builds a Realm query for OccupantProfileEntity rows that were edited after being synced:
 * isUpdated must be true and isCreated must be false. The class holds no state, so a single static
 * instance serves every caller.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.OccupantProfileEntity;

final class UpdatedRecordQuery extends KotlinLambda<RealmQuery<OccupantProfile>>
        implements Function1<Realm, RealmQuery<OccupantProfile>>
{
    public static final UpdatedRecordQuery instance;
    
    UpdatedRecordQuery() {
        super(1);
    }
    
    static {
        instance = new UpdatedRecordQuery();
    }
    
    @Override
    public final RealmQuery<OccupantProfile> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        final RealmQuery where = realm.where(OccupantProfileEntity.class);
        final String s = "isUpdated";
        final boolean b = true;
        // The two conditions are joined with AND, so a profile with both flags true is left to
        // CreatedRecordQuery, and no profile matches both queries.
        final RealmQuery equalTo = where.equalTo(s, Boolean.valueOf(b)).equalTo("isCreated", Boolean.valueOf(false));
        Preconditions.checkNotNullExpressionValue(equalTo, "equalTo(...)");
        return equalTo;
    }
}

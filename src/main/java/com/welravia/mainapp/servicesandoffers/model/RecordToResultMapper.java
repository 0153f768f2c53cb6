/*
 * Maps an OccupantProfile result set to a one-item Flowable of OccupantProfileResult that wraps
 * the first stored profile, for steps that need a Publisher for each result set.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.OccupantProfileResult;
import unnamed.Preconditions;
import kotlin.collections.CollectionsKt;

final class RecordToResultMapper extends KotlinLambda<Publisher<? extends OccupantProfileResult>>
        implements Function1<RealmResults<OccupantProfile>, Publisher<? extends OccupantProfileResult>>
{
    public static final RecordToResultMapper instance;
    
    RecordToResultMapper() {
        super(1);
    }
    
    static {
        instance = new RecordToResultMapper();
    }
    
    @Override
    public final Publisher<? extends OccupantProfileResult> invoke(final RealmResults<OccupantProfile> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // Only the first profile is used, and any further rows are ignored.
        final OccupantProfile firstOrNull = CollectionsKt.firstOrNull(realmResults);
        // Without a stored profile a placeholder result is emitted.
        final OccupantProfileResult occupantProfileResult = (firstOrNull != null) ? new OccupantProfileResult(firstOrNull) : new OccupantProfileResult("invalid_id", null, false, 6, null);
        // Flowable.just emits the single result and then completes, so each result set yields
        // exactly one item.
        return Flowable.just(occupantProfileResult);
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Observable;
import unnamed.ObservableSource;
import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.OccupantProfileResult;
import unnamed.Preconditions;
import unnamed.RealmUtils;

/**
 * Turns a live profile result set into a one-item stream so it can be used as a flatMap step.
 */
final class RecordToResultMapper extends KotlinLambda<ObservableSource<? extends OccupantProfileResult>>
        implements Function1<RealmResults<OccupantProfile>, ObservableSource<? extends OccupantProfileResult>>
{
    public static final RecordToResultMapper instance;
    
    RecordToResultMapper() {
        super(1);
    }
    
    static {
        instance = new RecordToResultMapper();
    }
    
    @Override
    public final ObservableSource<? extends OccupantProfileResult> invoke(final RealmResults<OccupantProfile> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // Only the first stored profile is used; if several exist, the rest are ignored.
        final OccupantProfile firstOrNull = RealmUtils.firstOrNull(realmResults);
        // Without a stored profile a placeholder result is emitted.
        final OccupantProfileResult occupantProfileResult = (firstOrNull != null) ? new OccupantProfileResult(firstOrNull) : new OccupantProfileResult("invalid_id", null, false, 6, null);
        // Emits exactly one result and then completes, so each change to the result set produces
        // one result.
        return Observable.just(occupantProfileResult);
    }
}

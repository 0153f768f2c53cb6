package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import unnamed.OccupantProfile;
import unnamed.OccupantProfileEntity;
import org.reactivestreams.Publisher;

/**
 * ServicesAndOffersStore.queryOccupantProfiles's mapper (as RecordToResultMapper tells it): the first stored profile,
 * or the "invalid_id" placeholder when none is stored; one value per change.
 */
final class ServicesAndOffersStore$queryOccupantProfiles$2 implements Function1 {
    static final ServicesAndOffersStore$queryOccupantProfiles$2 INSTANCE = new ServicesAndOffersStore$queryOccupantProfiles$2();

    @Override
    public Object invoke(Object resultsArg) {
        RealmResults<OccupantProfileEntity> results = (RealmResults<OccupantProfileEntity>) resultsArg;
        OccupantProfileEntity first = results.isEmpty() ? null : results.get(0);
        return Flowable.just(first != null ? new OccupantProfile(first) : new OccupantProfile("invalid_id", null, false, 6, null));
    }
}

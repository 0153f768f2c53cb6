package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequestEntity;
import org.reactivestreams.Publisher;

/**
 * ServicesAndOffersStore.queryServiceRequests's converter: each result set becomes one list of requests, each
 * with its form looked up on the same realm.
 */
final class ServicesAndOffersStore$queryServiceRequests$2 implements Function1 {
    private final Realm realm;

    ServicesAndOffersStore$queryServiceRequests$2(Realm realm) {
        this.realm = realm;
    }

    @Override
    public Object invoke(Object resultsArg) {
        RealmResults<ServiceRequestEntity> results = (RealmResults<ServiceRequestEntity>) resultsArg;
        return Flowable.fromIterable(results)
                .map(entity -> ServicesAndOffersStore.convertServiceRequest(ServicesAndOffersStore.INSTANCE, entity, realm))
                .toList()
                .toFlowable();
    }
}

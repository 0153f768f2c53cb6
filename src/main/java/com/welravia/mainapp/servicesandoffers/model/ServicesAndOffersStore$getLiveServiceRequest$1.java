/*
 * Builds a live query for one service request by local id on the given realm. Emissions wait until
 * the async results have loaded, then turn into a ServiceRequest. An empty loaded result becomes a
 * placeholder whose id is "invalid_id", so subscribers get a value instead of silence when the row
 * is missing or deleted.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequest;
import unnamed.ServiceRequestEntity;

/**
 * The live loader of ServicesAndOffersStore.getLiveServiceRequest (as ItemByLocalIdLoader and ItemToStatusMapper
 * tell it): the request with this local id, or the "invalid_id" placeholder once the query has loaded empty.
 */
final class ServicesAndOffersStore$getLiveServiceRequest$1 implements Function1 {
    private final String localId;

    ServicesAndOffersStore$getLiveServiceRequest$1(String localId) {
        this.localId = localId;
    }

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        Function1 isLoaded = IsItemLoadedCheck.instance;
        return realm.where(ServiceRequestEntity.class)
                .equalTo("localId", localId)
                .findAllAsync()
                .asFlowable()
                .filter(results -> (Boolean) isLoaded.invoke(results))
                .map(results -> toRequest(results, realm));
    }

    private static ServiceRequest toRequest(RealmResults<ServiceRequestEntity> results, Realm realm) {
        // Only the first match is converted, so duplicate local ids after the first are ignored.
        ServiceRequestEntity first = results.isEmpty() ? null : results.get(0);
        return first != null ? ServicesAndOffersStore.convertServiceRequest(ServicesAndOffersStore.INSTANCE, first, realm)
                : new ServiceRequest(false, "invalid_id", null, null, null, null, null, null, null, null, null, null, null, null, 16381, null);
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import kotlin.jvm.functions.Function1;

/**
 * The live loader of ServicesAndOffersStore.getServiceRequestList(): builds the query on the repository thread's realm.
 */
final class ServicesAndOffersStore$getServiceRequestList$1 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestList$1 INSTANCE = new ServicesAndOffersStore$getServiceRequestList$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return ServicesAndOffersStore.access$queryServiceRequests(ServicesAndOffersStore.INSTANCE, realm);
    }
}

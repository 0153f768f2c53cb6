package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import kotlin.jvm.functions.Function1;

/**
 * The live loader of ServicesAndOffersStore.getServiceRequestForms(): builds the query on the repository thread's realm.
 */
final class ServicesAndOffersStore$getServiceRequestForms$1 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestForms$1 INSTANCE = new ServicesAndOffersStore$getServiceRequestForms$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return ServicesAndOffersStore.access$queryServiceRequestForms(ServicesAndOffersStore.INSTANCE, realm);
    }
}

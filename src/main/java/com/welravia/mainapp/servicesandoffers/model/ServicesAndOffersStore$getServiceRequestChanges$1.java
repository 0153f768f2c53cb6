package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequestEntity;

/**
 * ServicesAndOffersStore.getServiceRequestChanges's query: the rows with isCreated set.
 */
final class ServicesAndOffersStore$getServiceRequestChanges$1 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestChanges$1 INSTANCE = new ServicesAndOffersStore$getServiceRequestChanges$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return realm.where(ServiceRequestEntity.class).equalTo("isCreated", Boolean.TRUE);
    }
}

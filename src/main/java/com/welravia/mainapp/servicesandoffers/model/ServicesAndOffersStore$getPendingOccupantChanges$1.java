package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.jvm.functions.Function1;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getPendingOccupantChanges's query: the rows with isUpdated set.
 */
final class ServicesAndOffersStore$getPendingOccupantChanges$1 implements Function1 {
    static final ServicesAndOffersStore$getPendingOccupantChanges$1 INSTANCE = new ServicesAndOffersStore$getPendingOccupantChanges$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return realm.where(OccupantProfileEntity.class).equalTo("isUpdated", Boolean.TRUE);
    }
}

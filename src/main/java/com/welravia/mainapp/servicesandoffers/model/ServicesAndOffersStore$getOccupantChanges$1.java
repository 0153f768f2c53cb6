package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.jvm.functions.Function1;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getOccupantChanges's query: the rows with isCreated set.
 */
final class ServicesAndOffersStore$getOccupantChanges$1 implements Function1 {
    static final ServicesAndOffersStore$getOccupantChanges$1 INSTANCE = new ServicesAndOffersStore$getOccupantChanges$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return realm.where(OccupantProfileEntity.class).equalTo("isCreated", Boolean.TRUE);
    }
}

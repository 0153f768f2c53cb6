package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequestNoteEntity;

/**
 * ServicesAndOffersStore.getServiceRequestNoteChanges's query: the rows with isCreated set.
 */
final class ServicesAndOffersStore$getServiceRequestNoteChanges$1 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestNoteChanges$1 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChanges$1();

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        return realm.where(ServiceRequestNoteEntity.class).equalTo("isCreated", Boolean.TRUE);
    }
}

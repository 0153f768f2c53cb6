package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequestEntity;

/**
 * The live loader of ServicesAndOffersStore.getLiveCount (as UnsyncedItemCounter tells it): requests that are
 * created or updated, or that hold a created note.
 */
final class ServicesAndOffersStore$getLiveCount$1 implements Function1 {

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        Function1 isLoaded = IsNotesLoadedCheck.instance;
        Function1 count = ItemCountMapper.instance;
        return realm.where(ServiceRequestEntity.class)
                .beginGroup()
                .equalTo("isCreated", Boolean.TRUE)
                .or()
                .equalTo("isUpdated", Boolean.TRUE)
                .or()
                .equalTo("notes.isCreated", Boolean.TRUE)
                .endGroup()
                .findAllAsync()
                .asFlowable()
                .filter(results -> (Boolean) isLoaded.invoke(results))
                .map(results -> (Integer) count.invoke(results));
    }
}

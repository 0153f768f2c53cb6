package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.Resource;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getOccupantChanges's merge (as RecordResourceMerger tells it): the posted profile takes
 * the reply's remote id and unit and is no longer created.
 */
final class ServicesAndOffersStore$getOccupantChanges$3 implements Function3 {
    static final ServicesAndOffersStore$getOccupantChanges$3 INSTANCE = new ServicesAndOffersStore$getOccupantChanges$3();

    @Override
    public Object invoke(Object localArg, Object resourceArg, Object realmArg) {
        OccupantProfileEntity local = (OccupantProfileEntity) localArg;
        Resource resource = (Resource) resourceArg;
        Realm realm = (Realm) realmArg;
        OccupantProfileEntity reply = (OccupantProfileEntity) resource.getData();
        // With no data in the reply nothing changes, so the row is offered for upload again.
        if (reply != null) {
            local.setCreated(false);
            local.setRemoteId(reply.getRemoteId());
            local.setUnit(reply.getUnit());
        }
        return Unit.INSTANCE;
    }
}

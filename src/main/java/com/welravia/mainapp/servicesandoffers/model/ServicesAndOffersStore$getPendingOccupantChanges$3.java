package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.Resource;
import unnamed.OccupantProfileEntity;

/**
 * ServicesAndOffersStore.getPendingOccupantChanges's merge (as ClearUpdatedFlag tells it): a sent edit is no
 * longer updated. The reply of the PUT is a Response<String>, not a profile.
 */
final class ServicesAndOffersStore$getPendingOccupantChanges$3 implements Function3 {
    static final ServicesAndOffersStore$getPendingOccupantChanges$3 INSTANCE = new ServicesAndOffersStore$getPendingOccupantChanges$3();

    @Override
    public Object invoke(Object localArg, Object resourceArg, Object realmArg) {
        OccupantProfileEntity local = (OccupantProfileEntity) localArg;
        Resource resource = (Resource) resourceArg;
        Realm realm = (Realm) realmArg;
        // With no data in the reply nothing changes, so the row is offered for upload again.
        if (resource.getData() != null) {
            local.setUpdated(false);
        }
        return Unit.INSTANCE;
    }
}

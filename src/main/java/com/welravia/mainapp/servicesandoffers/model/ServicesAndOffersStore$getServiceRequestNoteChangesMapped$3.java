package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.OccupantProfileEntity;

/**
 * Step 3 of ServicesAndOffersStore.getServiceRequestNoteChangesMapped (as NeedsSyncFilter tells it): the profile's
 * gate, true when it is pending sync and neither created nor updated.
 */
final class ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3();

    @Override
    public Object invoke(Object profileArg) {
        OccupantProfileEntity profile = (OccupantProfileEntity) profileArg;
        return profile.isPendingSync() && !profile.isCreated() && !profile.isUpdated();
    }
}

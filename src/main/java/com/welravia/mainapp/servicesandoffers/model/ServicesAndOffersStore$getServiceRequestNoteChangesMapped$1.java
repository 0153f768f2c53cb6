package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * Step 1 of ServicesAndOffersStore.getServiceRequestNoteChangesMapped (as ResourceListFlatMapper tells it): after
 * the created profiles, the edited ones. The list of sent profiles is not read.
 */
final class ServicesAndOffersStore$getServiceRequestNoteChangesMapped$1 implements Function1 {
    static final ServicesAndOffersStore$getServiceRequestNoteChangesMapped$1 INSTANCE = new ServicesAndOffersStore$getServiceRequestNoteChangesMapped$1();

    @Override
    public Object invoke(Object sent) {
        return ServicesAndOffersStore.INSTANCE.getPendingOccupantChanges();
    }
}

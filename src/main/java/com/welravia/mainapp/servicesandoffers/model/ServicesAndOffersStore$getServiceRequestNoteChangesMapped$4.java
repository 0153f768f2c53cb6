package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * Step 4 of ServicesAndOffersStore.getServiceRequestNoteChangesMapped: the requests only when the gate is open
 * (the helper DisclaimerGate).
 */
final class ServicesAndOffersStore$getServiceRequestNoteChangesMapped$4 {
    static final Function1 INSTANCE = DisclaimerGate.instance;

    private ServicesAndOffersStore$getServiceRequestNoteChangesMapped$4() {
    }
}

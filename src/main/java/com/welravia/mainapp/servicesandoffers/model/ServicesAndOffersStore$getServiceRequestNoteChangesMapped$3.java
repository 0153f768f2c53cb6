package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * Step 3 of ServicesAndOffersStore.getServiceRequestNoteChangesMapped: the profile's gate, true when it is pending
 * sync and neither created nor updated (the helper NeedsSyncFilter).
 */
final class ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3 {
    static final Function1 INSTANCE = NeedsSyncFilter.instance;

    private ServicesAndOffersStore$getServiceRequestNoteChangesMapped$3() {
    }
}

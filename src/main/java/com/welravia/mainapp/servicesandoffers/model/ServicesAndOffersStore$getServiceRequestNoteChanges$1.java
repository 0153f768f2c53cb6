package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.getServiceRequestNoteChanges's query: the rows with isCreated set (the helper CreatedNoteQuery).
 */
final class ServicesAndOffersStore$getServiceRequestNoteChanges$1 {
    static final Function1 INSTANCE = CreatedNoteQuery.instance;

    private ServicesAndOffersStore$getServiceRequestNoteChanges$1() {
    }
}

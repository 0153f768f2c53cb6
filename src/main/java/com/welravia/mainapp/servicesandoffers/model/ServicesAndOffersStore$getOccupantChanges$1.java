package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.getOccupantChanges's query: the rows with isCreated set (the helper CreatedRecordQuery).
 */
final class ServicesAndOffersStore$getOccupantChanges$1 {
    static final Function1 INSTANCE = CreatedRecordQuery.instance;

    private ServicesAndOffersStore$getOccupantChanges$1() {
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.getPendingOccupantChanges's query: the rows with isUpdated set (the helper UpdatedRecordQuery).
 */
final class ServicesAndOffersStore$getPendingOccupantChanges$1 {
    static final Function1 INSTANCE = UpdatedRecordQuery.instance;

    private ServicesAndOffersStore$getPendingOccupantChanges$1() {
    }
}

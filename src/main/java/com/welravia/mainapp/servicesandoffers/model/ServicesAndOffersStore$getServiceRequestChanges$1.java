package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.getServiceRequestChanges's query: the rows with isCreated set (the helper CreatedItemQuery).
 */
final class ServicesAndOffersStore$getServiceRequestChanges$1 {
    static final Function1 INSTANCE = CreatedItemQuery.instance;

    private ServicesAndOffersStore$getServiceRequestChanges$1() {
    }
}

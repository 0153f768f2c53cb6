package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.IsLoadedMapper;

/**
 * ServicesAndOffersStore.queryServiceRequests's filter: drops async results that are not loaded yet (the toolkit's IsLoadedMapper).
 */
final class ServicesAndOffersStore$queryServiceRequests$1 {
    static final Function1 INSTANCE = IsLoadedMapper.INSTANCE;

    private ServicesAndOffersStore$queryServiceRequests$1() {
    }
}

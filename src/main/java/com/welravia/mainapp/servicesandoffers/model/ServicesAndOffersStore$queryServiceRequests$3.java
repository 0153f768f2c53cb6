package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.queryServiceRequests's sort: by sortKey, newest first, requests without a sortKey last of
 * the natural order and so first once reversed (the helper SortedByComparator).
 */
final class ServicesAndOffersStore$queryServiceRequests$3 {
    static final Function1 INSTANCE = SortedByComparator.instance;

    private ServicesAndOffersStore$queryServiceRequests$3() {
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequest;

/**
 * ServicesAndOffersStore.queryServiceRequests's sort (as SortedByComparator tells it): by sortKey, newest first,
 * requests without a sortKey last of the natural order and so first once reversed.
 */
final class ServicesAndOffersStore$queryServiceRequests$3 implements Function1 {
    static final ServicesAndOffersStore$queryServiceRequests$3 INSTANCE = new ServicesAndOffersStore$queryServiceRequests$3();

    @Override
    public Object invoke(Object resultsArg) {
        List<ServiceRequest> results = (List<ServiceRequest>) resultsArg;
        java.util.Comparator<String> byKey = ComparisonsKt.nullsLast(ComparisonsKt.naturalOrder());
        return CollectionsKt.sortedWith(results, (a, b) -> byKey.compare(b.getSortKey(), a.getSortKey()));
    }
}

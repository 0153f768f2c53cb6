/*
 * Returns a new list of service request items ordered by sort key from largest to smallest, using
 * naturalOrder wrapped with nullsLast and then flipped by ReversedComparator.
 */
package com.welravia.mainapp.servicesandoffers.model;

import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.comparisons.ComparisonsKt;
import unnamed.Preconditions;
import unnamed.ServiceRequestItem;
import kotlin.collections.CollectionsKt;
import unnamed.KotlinLambda;

final class SortedByComparator extends KotlinLambda<List<? extends ServiceRequestItem>> implements Function1<List<ServiceRequestItem>, List<? extends ServiceRequestItem>> {
    public static final SortedByComparator instance = new SortedByComparator();

    SortedByComparator() {
        super(1);
    }

    @Override
    public final List<ServiceRequestItem> invoke(List<ServiceRequestItem> results) {
        Preconditions.checkNotNullParameter(results, "results");
        Iterable iterable = (Iterable) results;
        // nullsLast treats null as the largest key, and because ReversedComparator swaps its
        // arguments, null keys end up first. For example, keys 3, null and 7 sort to null, 7, 3.
        Comparator comparator = ComparisonsKt.nullsLast(ComparisonsKt.naturalOrder());
        List list = CollectionsKt.sortedWith(iterable, new ReversedComparator(comparator));
        return list;
    }
}

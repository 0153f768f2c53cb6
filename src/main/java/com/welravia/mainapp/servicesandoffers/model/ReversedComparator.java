package com.welravia.mainapp.servicesandoffers.model;

import java.util.Comparator;

import unnamed.ServiceRequestItem;

/** Orders items by their sort key in descending order using the wrapped comparator. */
public final class ReversedComparator<T> implements Comparator {
    final Comparator $comparator;

    public ReversedComparator(Comparator $comparator) {
        this.$comparator = $comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.$comparator.compare(((ServiceRequestItem) b).getSortKey(), ((ServiceRequestItem) a).getSortKey());
    }
}

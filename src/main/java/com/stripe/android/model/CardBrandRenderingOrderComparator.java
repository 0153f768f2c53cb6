/*
 * Orders CardBrand values ascending by renderingOrder using Kotlin's compareValues; arguments that
 * are not CardBrand fail the cast.
 */
package com.stripe.android.model;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CardBrandRenderingOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((CardBrand) a).renderingOrder, ((CardBrand) b).renderingOrder);
    }
}

/*
 * Defers an offers lookup until a Realm is available. The four filter values are captured at
 * construction. On invoke they are passed together with the Realm to the store's offer query, and
 * its Flowable is returned unchanged.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.Offer;
import unnamed.OfferFilter;
import unnamed.Preconditions;

final class FilteredRecordsLoader extends KotlinLambda<Flowable<List<Offer>>>
        implements Function1<Realm, Flowable<List<Offer>>>
{
    final OfferFilter filter;
    final String keyword;
    /**
     * This value is boxed, so it can be null; it is forwarded as is.
     */
    final Float maxPrice;
    final String sortBy;
    
    FilteredRecordsLoader(final OfferFilter filter, final String keyword, final Float maxPrice, final String sortBy) {
        super(1);
        this.filter = filter;
        this.keyword = keyword;
        this.maxPrice = maxPrice;
        this.sortBy = sortBy;
    }
    
    @Override
    public final Flowable<List<Offer>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The argument order must match the store method: filter, keyword, maxPrice, sortBy, then
        // the Realm.
        return ServicesAndOffersStore.access$getOffers(ServicesAndOffersStore.INSTANCE, this.filter, this.keyword, this.maxPrice, this.sortBy, realm);
    }
}

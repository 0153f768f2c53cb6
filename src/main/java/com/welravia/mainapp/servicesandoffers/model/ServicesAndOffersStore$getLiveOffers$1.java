/*
 * Carries the offer filters of one getLiveOffers call, captured at construction. Each time a realm
 * is handed in, invoke passes them unchanged, with that realm, to the store's queryOffers and
 * returns its result. Any filter may be null, since distance is a boxed Float.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.reactivex.Flowable;
import io.realm.Realm;
import kotlin.jvm.functions.Function1;
import unnamed.OffersSortOrder;

/**
 * The live loader of ServicesAndOffersStore.getLiveOffers: keeps the filters and hands them to queryOffers
 * each time the live query is built.
 */
final class ServicesAndOffersStore$getLiveOffers$1 implements Function1 {
    private final OffersSortOrder sortOrder;
    private final String serviceCategoryId;
    private final Float distance;
    private final String providerName;

    ServicesAndOffersStore$getLiveOffers$1(OffersSortOrder sortOrder, String serviceCategoryId, Float distance, String providerName) {
        this.sortOrder = sortOrder;
        this.serviceCategoryId = serviceCategoryId;
        this.distance = distance;
        this.providerName = providerName;
    }

    @Override
    public Object invoke(Object realmArg) {
        Realm realm = (Realm) realmArg;
        // The result is left untyped because the Function1 contract returns Object.
        return ServicesAndOffersStore.access$queryOffers(ServicesAndOffersStore.INSTANCE, sortOrder, serviceCategoryId, distance, providerName, realm);
    }
}

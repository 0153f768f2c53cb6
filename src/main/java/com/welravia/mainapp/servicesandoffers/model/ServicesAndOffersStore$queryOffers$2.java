package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.OfferEntity;
import unnamed.Offer;
import unnamed.ResultsFlatMapper;

/**
 * ServicesAndOffersStore.queryOffers's mapper: each result set becomes one list of Offer models, in result order.
 */
final class ServicesAndOffersStore$queryOffers$2 {
    static final Function1 INSTANCE = new ResultsFlatMapper<OfferEntity, Offer>(Offer::new);

    private ServicesAndOffersStore$queryOffers$2() {
    }
}

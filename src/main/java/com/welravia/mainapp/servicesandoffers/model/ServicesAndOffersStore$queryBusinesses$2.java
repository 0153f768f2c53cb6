package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.LocalBusinessEntity;
import unnamed.LocalBusiness;
import unnamed.ResultsFlatMapper;

/**
 * ServicesAndOffersStore.queryBusinesses's mapper: each result set becomes one list of LocalBusiness models, in result order.
 */
final class ServicesAndOffersStore$queryBusinesses$2 {
    static final Function1 INSTANCE = new ResultsFlatMapper<LocalBusinessEntity, LocalBusiness>(LocalBusiness::new);

    private ServicesAndOffersStore$queryBusinesses$2() {
    }
}

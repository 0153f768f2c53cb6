package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.PreferredVendorEntity;
import unnamed.PreferredVendor;
import unnamed.ResultsFlatMapper;

/**
 * ServicesAndOffersStore.queryProviderCategories's mapper: each result set becomes one list of PreferredVendor models, in result order.
 */
final class ServicesAndOffersStore$queryProviderCategories$2 {
    static final Function1 INSTANCE = new ResultsFlatMapper<PreferredVendorEntity, PreferredVendor>(PreferredVendor::new);

    private ServicesAndOffersStore$queryProviderCategories$2() {
    }
}

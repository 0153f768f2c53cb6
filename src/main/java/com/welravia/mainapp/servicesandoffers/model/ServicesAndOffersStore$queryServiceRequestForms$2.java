package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;
import unnamed.ServiceRequestFormEntity;
import unnamed.ServiceRequestForm;
import unnamed.ResultsFlatMapper;

/**
 * ServicesAndOffersStore.queryServiceRequestForms's mapper: each result set becomes one list of ServiceRequestForm models, in result order.
 */
final class ServicesAndOffersStore$queryServiceRequestForms$2 {
    static final Function1 INSTANCE = new ResultsFlatMapper<ServiceRequestFormEntity, ServiceRequestForm>(ServiceRequestForm::new);

    private ServicesAndOffersStore$queryServiceRequestForms$2() {
    }
}

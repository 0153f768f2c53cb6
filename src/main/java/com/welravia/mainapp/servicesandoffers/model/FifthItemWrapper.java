/*
 * Turns one service request record into a ServiceRequestItem through the store's
 * convertServiceRequest, passing the Realm captured at construction so every conversion reads from
 * that same instance.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.ServiceRequestRecord;
import unnamed.ServiceRequestItem;
import unnamed.KotlinLambda;

final class FifthItemWrapper extends KotlinLambda<ServiceRequestItem> implements Function1<ServiceRequestRecord, ServiceRequestItem> {
    /**
     * Realm handed in by the creator and reused on each invoke call.
     */
    final Realm $realm;

    FifthItemWrapper(Realm $realm) {
        super(1);
        this.$realm = $realm;
    }

    @Override
    public final ServiceRequestItem invoke(ServiceRequestRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        return ServicesAndOffersStore.convertServiceRequest(ServicesAndOffersStore.INSTANCE, it, this.$realm);
    }
}

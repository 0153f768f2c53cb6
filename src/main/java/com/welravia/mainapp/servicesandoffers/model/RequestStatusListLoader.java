/*
 * Defers loading the service request forms until a Realm is supplied, then returns the store's
 * Flowable of RequestStatus lists unchanged. The class holds no state, so one static instance is
 * shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.Preconditions;
import unnamed.RequestStatus;

final class RequestStatusListLoader extends KotlinLambda<Flowable<List<RequestStatus>>>
        implements Function1<Realm, Flowable<List<RequestStatus>>>
{
    public static final RequestStatusListLoader instance;
    
    RequestStatusListLoader() {
        super(1);
    }
    
    static {
        instance = new RequestStatusListLoader();
    }
    
    @Override
    public final Flowable<List<RequestStatus>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The store builds the stream, and this class only forwards the Realm.
        return ServicesAndOffersStore.access$getServiceRequestForms(ServicesAndOffersStore.INSTANCE, realm);
    }
}

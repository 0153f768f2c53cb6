/*
 * Defers loading the business list until a Realm is supplied, then returns the store's Flowable
 * for that Realm unchanged. The class holds no state, so one static instance serves every call.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.Business;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.Preconditions;

final class PendingRecordsLoader extends KotlinLambda<Flowable<List<Business>>>
        implements Function1<Realm, Flowable<List<Business>>>
{
    public static final PendingRecordsLoader instance;
    
    PendingRecordsLoader() {
        super(1);
    }
    
    static {
        instance = new PendingRecordsLoader();
    }
    
    @Override
    public final Flowable<List<Business>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // Only the Realm is passed on; any filtering of the businesses happens inside the store.
        return ServicesAndOffersStore.access$getBusinesses(ServicesAndOffersStore.INSTANCE, realm);
    }
}

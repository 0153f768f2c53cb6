/*
 * Defers loading the service request status list until a Realm is supplied, then returns the
 * store's Flowable for that Realm unchanged. The class holds no state, so one static instance is
 * shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ItemStatus;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.Preconditions;

final class ItemStatusListLoader extends KotlinLambda<Flowable<List<ItemStatus>>>
        implements Function1<Realm, Flowable<List<ItemStatus>>>
{
    public static final ItemStatusListLoader instance;
    
    ItemStatusListLoader() {
        super(1);
    }
    
    static {
        instance = new ItemStatusListLoader();
    }
    
    @Override
    public final Flowable<List<ItemStatus>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // Stream construction and any mapping to ItemStatus happen inside the store, not here.
        return ServicesAndOffersStore.access$getServiceRequests(ServicesAndOffersStore.INSTANCE, realm);
    }
}

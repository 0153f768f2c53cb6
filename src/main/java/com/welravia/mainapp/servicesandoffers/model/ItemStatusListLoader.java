package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ItemStatus;
import unnamed.KotlinLambda;
import unnamed.Observable;
import unnamed.Preconditions;

/**
 * Loads service requests from a realm the caller supplies and owns.
 */
final class ItemStatusListLoader extends KotlinLambda<Observable<List<ItemStatus>>>
        implements Function1<Realm, Observable<List<ItemStatus>>>
{
    public static final ItemStatusListLoader instance;
    
    ItemStatusListLoader() {
        super(1);
    }
    
    static {
        instance = new ItemStatusListLoader();
    }
    
    @Override
    public final Observable<List<ItemStatus>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The store's reader is reached through its accessor.
        return ServicesAndOffersStore.access$getServiceRequests(ServicesAndOffersStore.INSTANCE, realm);
    }
}

/*
 * Defers loading preferred categories until a Realm is supplied, then returns the store's Flowable
 * for that Realm unchanged. The class holds no state, so one shared instance serves every call.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.PreferredCategory;
import unnamed.Preconditions;

final class ItemListLoader extends KotlinLambda<Flowable<List<PreferredCategory>>>
        implements Function1<Realm, Flowable<List<PreferredCategory>>>
{
    public static final ItemListLoader instance;
    
    ItemListLoader() {
        super(1);
    }
    
    static {
        instance = new ItemListLoader();
    }
    
    @Override
    public final Flowable<List<PreferredCategory>> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The Realm is only passed through; the stream is built by the store, not by this class.
        return ServicesAndOffersStore.access$getPreferredCategories(ServicesAndOffersStore.INSTANCE, realm);
    }
}

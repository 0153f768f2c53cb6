/*
 * Maps a ServiceRequest result set to its row count. UnsyncedItemCounter uses it to emit a new
 * count each time the results change.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;

public final class ItemCountMapper extends KotlinLambda<Integer> implements Function1<RealmResults<ServiceRequest>, Integer> {
    public static final ItemCountMapper instance = new ItemCountMapper();
    
    public ItemCountMapper() {
        super(1);
    }
    
    @Override
    public final Integer invoke(final RealmResults<ServiceRequest> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // An empty result set gives 0, and the int size is autoboxed to Integer.
        return realmResults.size();
    }
}

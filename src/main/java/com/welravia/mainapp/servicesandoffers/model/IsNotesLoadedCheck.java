/*
 * Acts as a predicate that lets a ServiceRequest result set through only after Realm has loaded
 * it. It is used by UnsyncedItemCounter.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;

public final class IsNotesLoadedCheck extends KotlinLambda<Boolean> implements Function1<RealmResults<ServiceRequest>, Boolean> {
    public static final IsNotesLoadedCheck instance = new IsNotesLoadedCheck();
    
    public IsNotesLoadedCheck() {
        super(1);
    }
    
    @Override
    public final Boolean invoke(final RealmResults<ServiceRequest> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // An unloaded async result set reports size 0, so this check keeps that early 0 from being
        // counted.
        return realmResults.isLoaded();
    }
}

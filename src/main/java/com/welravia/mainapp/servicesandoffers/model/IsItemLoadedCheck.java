/*
 * Acts as a predicate that lets a ServiceRequest result set through only once Realm has finished
 * loading it. ItemByLocalIdLoader uses it to drop the unloaded first emission of an async query.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;

final class IsItemLoadedCheck extends KotlinLambda<Boolean>
        implements Function1<RealmResults<ServiceRequest>, Boolean>
{
    public static final IsItemLoadedCheck instance;
    
    IsItemLoadedCheck() {
        super(1);
    }
    
    static {
        instance = new IsItemLoadedCheck();
    }
    
    @Override
    public final Boolean invoke(final RealmResults<ServiceRequest> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // isLoaded stays false for findAllAsync results until the background query completes.
        return realmResults.isLoaded();
    }
}

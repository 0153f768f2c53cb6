/*
 * Acts as a predicate that lets an OccupantProfile result set through only after Realm has
 * finished loading it. A single static instance is shared.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.OccupantProfile;
import unnamed.Preconditions;

final class IsResultLoaded extends KotlinLambda<Boolean>
        implements Function1<RealmResults<OccupantProfile>, Boolean>
{
    public static final IsResultLoaded instance;
    
    IsResultLoaded() {
        super(1);
    }
    
    static {
        instance = new IsResultLoaded();
    }
    
    @Override
    public final Boolean invoke(final RealmResults<OccupantProfile> realmResults) {
        Preconditions.checkNotNullParameter(realmResults, "it");
        // For findAllAsync results, isLoaded becomes true only when the background query has
        // completed.
        return realmResults.isLoaded();
    }
}

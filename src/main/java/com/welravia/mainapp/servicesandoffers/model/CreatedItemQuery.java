/*
 * Builds an unexecuted Realm query over ServiceRequestEntity rows whose isCreated flag is true,
 * the flag that the resource mergers set to false once a server copy arrives. The class holds no
 * state, so the one static instance serves every caller.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequestEntity;
import unnamed.ServiceRequest;

final class CreatedItemQuery extends KotlinLambda<RealmQuery<ServiceRequest>>
        implements Function1<Realm, RealmQuery<ServiceRequest>>
{
    public static final CreatedItemQuery instance;
    
    CreatedItemQuery() {
        super(1);
    }
    
    static {
        instance = new CreatedItemQuery();
    }
    
    @Override
    public final RealmQuery<ServiceRequest> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The query is only built here and not run, so the caller chooses whether to execute it
        // synchronously or asynchronously.
        final RealmQuery where = realm.where(ServiceRequestEntity.class);
        final String s = "isCreated";
        final boolean b = true;
        final RealmQuery equalTo = where.equalTo(s, Boolean.valueOf(b));
        Preconditions.checkNotNullExpressionValue(equalTo, "equalTo(...)");
        return equalTo;
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.ItemStatus;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import unnamed.Preconditions;
import unnamed.ServiceRequest;

/**
 * Watches one service request by its local id, which stays stable before and after the remote id
 * is assigned.
 */
final class ItemByLocalIdLoader extends KotlinLambda<Flowable<ItemStatus>>
        implements Function1<Realm, Flowable<ItemStatus>>
{
    final String localId;
    
    ItemByLocalIdLoader(final String localId) {
        super(1);
        this.localId = localId;
    }
    
    private static final boolean applyPredicate(final Function1 function, final Object value) {
        Preconditions.checkNotNullParameter(function, "$tmp0");
        return (Boolean) function.invoke(value);
    }
    
    private static final ItemStatus applyMapper(final Function1 function, final Object value) {
        Preconditions.checkNotNullParameter(function, "$tmp0");
        return (ItemStatus) function.invoke(value);
    }
    
    @Override
    public final Flowable<ItemStatus> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "realm");
        final RealmQuery where = realm.where(ServiceRequest.class);
        final String s = "localId";
        final String s2 = this.localId;
        final RealmQuery equalTo = where.equalTo(s, s2);
        // The query is async, so its first results may arrive before they are loaded.
        final Flowable<RealmResults<ServiceRequest>> asObservable = equalTo.findAllAsync().i();
        final Function1 isLoadedCheck = IsItemLoadedCheck.instance;
        // Unloaded results are dropped; mapping them would emit the invalid_id placeholder before
        // the real request is found.
        final Flowable<RealmResults<ServiceRequest>> filter = asObservable.filter(results -> applyPredicate(isLoadedCheck, results));
        // The mapper keeps this realm because converting a request needs it.
        final Function1 function1 = new ItemToStatusMapper(realm);
        Flowable<ItemStatus> map = filter.map(results -> applyMapper(function1, results));
        Preconditions.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }
}

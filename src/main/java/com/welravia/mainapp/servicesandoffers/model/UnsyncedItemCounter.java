package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.LambdaAdapters;
import io.reactivex.Flowable;
import unnamed.Preconditions;
import unnamed.ResourceUtils;
import unnamed.ServiceRequest;

/**
 * Emits the number of requests still waiting to sync: those created, those updated, or those with
 * at least one created note.
 */
public final class UnsyncedItemCounter extends KotlinLambda<Flowable<Integer>> implements Function1<Realm, Flowable<Integer>> {
    public UnsyncedItemCounter() {
        super(1);
    }
    
    @Override
    public final Flowable<Integer> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "realm");
        final RealmQuery where = realm.where(ServiceRequest.class);
        Preconditions.checkNotNullExpressionValue(where, "where(...)");
        // The created-or-updated condition is built inside a group so that the or below joins the
        // whole group, not just its last term.
        final RealmQuery group = ResourceUtils.group(where, CreatedOrUpdatedGroup.instance);
        // A condition on a list link matches when any note matches. A request that meets several
        // conditions is still counted once; for example, two created requests plus one updated
        // request with a new note give 3.
        group.or().equalTo("notes.isCreated", Boolean.valueOf(true));
        final Flowable<RealmResults<ServiceRequest>> asObservable = group.findAllAsync().i();
        final IsNotesLoadedCheck instance = IsNotesLoadedCheck.instance;
        // Async results that are not loaded yet would give a count of 0 too early.
        final Flowable<RealmResults<ServiceRequest>> filter = asObservable.filter(new LambdaAdapters.PredicateAdapter(instance));
        final ItemCountMapper instance2 = ItemCountMapper.instance;
        Flowable<Integer> map = filter.map(new LambdaAdapters.FunctionAdapter(instance2));
        Preconditions.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }
}

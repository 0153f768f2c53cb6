/*
 * Adds an isCreated-or-isUpdated condition to a ServiceRequest query, used as the group block that
 * UnsyncedItemCounter hands to ResourceUtils.group.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequest;
import kotlin.Unit;

public final class CreatedOrUpdatedGroup extends KotlinLambda implements Function1 {
    public static final CreatedOrUpdatedGroup instance = new CreatedOrUpdatedGroup();
    
    public CreatedOrUpdatedGroup() {
        super(1);
    }
    
    /**
     * Changes the query in place and returns nothing. A request matches when either flag is true,
     * so one with isCreated false and isUpdated true still matches.
     */
    public final void addUnsyncedFilter(final RealmQuery<ServiceRequest> realmQuery) {
        Preconditions.checkNotNullParameter(realmQuery, "$this$group");
        final String s = "isCreated";
        final boolean b = true;
        realmQuery.equalTo(s, Boolean.valueOf(b));
        realmQuery.or();
        realmQuery.equalTo("isUpdated", Boolean.valueOf(b));
    }
    
    @Override
    public Object invoke(final Object query) {
        // The cast is unchecked, so an argument that is not a RealmQuery fails with
        // ClassCastException.
        addUnsyncedFilter((RealmQuery) query);
        return Unit.INSTANCE;
    }
}

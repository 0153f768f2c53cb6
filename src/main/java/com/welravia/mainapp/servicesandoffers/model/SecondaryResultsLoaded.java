/*
 * Checks whether a set of SecondaryRecord results has finished loading, as a stateless predicate
 * kept in one shared instance for all callers.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.SecondaryRecord;
import unnamed.KotlinLambda;

final class SecondaryResultsLoaded extends KotlinLambda<Boolean> implements Function1<RealmResults<SecondaryRecord>, Boolean> {
    public static final SecondaryResultsLoaded instance = new SecondaryResultsLoaded();

    SecondaryResultsLoaded() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<SecondaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The load state is taken at the moment of the call and boxed to satisfy the generic
        // return type.
        return Boolean.valueOf(it.isLoaded());
    }
}

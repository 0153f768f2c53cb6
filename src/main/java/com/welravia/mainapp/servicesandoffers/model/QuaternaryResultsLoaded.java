/*
 * Tells whether a set of QuaternaryRecord results has finished loading, using one shared instance
 * since the predicate keeps no state.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.QuaternaryRecord;
import unnamed.KotlinLambda;

final class QuaternaryResultsLoaded extends KotlinLambda<Boolean> implements Function1<RealmResults<QuaternaryRecord>, Boolean> {
    public static final QuaternaryResultsLoaded instance = new QuaternaryResultsLoaded();

    QuaternaryResultsLoaded() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<QuaternaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The value reflects the results at the moment of this call and is boxed to match the
        // Function1 return type.
        return Boolean.valueOf(it.isLoaded());
    }
}

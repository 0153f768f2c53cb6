/*
 * Reports whether a set of TertiaryRecord results has finished loading, as a stateless predicate
 * shared through one instance.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.TertiaryRecord;
import unnamed.KotlinLambda;

final class TertiaryResultsLoaded extends KotlinLambda<Boolean> implements Function1<RealmResults<TertiaryRecord>, Boolean> {
    public static final TertiaryResultsLoaded instance = new TertiaryResultsLoaded();

    TertiaryResultsLoaded() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<TertiaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The load state is read at call time and boxed for the generic Boolean return.
        return Boolean.valueOf(it.isLoaded());
    }
}

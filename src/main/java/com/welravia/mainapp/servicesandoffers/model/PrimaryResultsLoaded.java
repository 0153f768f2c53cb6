/*
 * Reports whether a set of PrimaryRecord results has finished loading, as a stateless predicate
 * shared through one instance.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.PrimaryRecord;
import unnamed.KotlinLambda;

final class PrimaryResultsLoaded extends KotlinLambda<Boolean> implements Function1<RealmResults<PrimaryRecord>, Boolean> {
    public static final PrimaryResultsLoaded instance = new PrimaryResultsLoaded();

    PrimaryResultsLoaded() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<PrimaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The load state is read as it stands at this call, and Boolean.valueOf boxes it for the
        // generic return type.
        return Boolean.valueOf(it.isLoaded());
    }
}

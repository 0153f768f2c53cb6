/*
 * Answers whether a set of service request records has finished loading, as a stateless predicate
 * exposed through a single shared instance.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.ServiceRequestRecord;
import unnamed.KotlinLambda;

final class QuinaryResultsLoaded extends KotlinLambda<Boolean> implements Function1<RealmResults<ServiceRequestRecord>, Boolean> {
    public static final QuinaryResultsLoaded instance = new QuinaryResultsLoaded();

    QuinaryResultsLoaded() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<ServiceRequestRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The check reads the current load state of the results when called, and boxing fits the
        // generic Boolean return.
        return Boolean.valueOf(it.isLoaded());
    }
}

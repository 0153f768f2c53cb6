/*
 * Given an open Realm, returns the Flowable of occupant profiles produced by the store's
 * getOccupantProfiles, called with the store singleton and that Realm. It holds no state, so one
 * shared instance serves all callers.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.OccupantProfile;
import unnamed.KotlinLambda;

final class ServicesLoader extends KotlinLambda<Flowable<OccupantProfile>> implements Function1<Realm, Flowable<OccupantProfile>> {
    public static final ServicesLoader instance = new ServicesLoader();

    ServicesLoader() {
        super(1);
    }

    @Override
    public final Flowable<OccupantProfile> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        return ServicesAndOffersStore.getOccupantProfiles(ServicesAndOffersStore.INSTANCE, it);
    }
}

package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.d13;
import unnamed.OccupantProfile;
import unnamed.KotlinLambda;

/**
 * Loads occupant profiles from the store for the argument passed in. A null argument throws before
 * the store is called.
 */
final class ServicesLoader extends KotlinLambda<d13<OccupantProfile>> implements Function1<Realm, d13<OccupantProfile>> {
    public static final ServicesLoader instance = new ServicesLoader();

    ServicesLoader() {
        super(1);
    }

    @Override
    public final d13<OccupantProfile> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        return ServicesAndOffersStore.getOccupantProfiles(ServicesAndOffersStore.INSTANCE, it);
    }
}

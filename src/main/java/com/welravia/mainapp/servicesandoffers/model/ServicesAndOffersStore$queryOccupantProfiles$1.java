/*
 * One shared Function1 taken from IsResultLoaded; the private constructor keeps this holder class
 * from being built elsewhere.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

/**
 * ServicesAndOffersStore.queryOccupantProfiles's filter: the helper IsResultLoaded.
 */
final class ServicesAndOffersStore$queryOccupantProfiles$1 {
    static final Function1 INSTANCE = IsResultLoaded.instance;

    private ServicesAndOffersStore$queryOccupantProfiles$1() {
    }
}

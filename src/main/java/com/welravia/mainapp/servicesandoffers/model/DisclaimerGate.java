/*
 * Chooses what follows a disclaimer check, with both branches returning a single source for the
 * caller to subscribe to. An accepted disclaimer continues to the store's service request changes,
 * and a refused one yields a Single that emits Unit at once.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import io.reactivex.Single;
import kotlin.Unit;
import io.reactivex.SingleSource;
import unnamed.KotlinLambda;

final class DisclaimerGate extends KotlinLambda<SingleSource<? extends Object>> implements Function1<Boolean, SingleSource<? extends Object>> {
    public static final DisclaimerGate instance = new DisclaimerGate();

    DisclaimerGate() {
        super(1);
    }

    @Override
    public final SingleSource<? extends Object> invoke(Boolean isDisclaimerAccepted) {
        Preconditions.checkNotNullParameter(isDisclaimerAccepted, "isDisclaimerAccepted");
        Single single;
        // Only true reaches the store, so a refused disclaimer never triggers the service request
        // changes.
        if (isDisclaimerAccepted.booleanValue()) {
            single = ServicesAndOffersStore.INSTANCE.getServiceRequestChanges();
        } else {
            single = Single.just(Unit.INSTANCE);
            Preconditions.checkNotNullExpressionValue(single, "just(...)");
        }
        return single;
    }
}

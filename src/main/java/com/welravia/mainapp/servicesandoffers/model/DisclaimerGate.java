package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.fc8;
import unnamed.Unit;
import unnamed.jd8;
import unnamed.KotlinLambda;

/**
 * Chooses between the live service-request stream and a placeholder, depending on whether the
 * disclaimer was accepted.
 */
final class DisclaimerGate extends KotlinLambda<jd8<? extends Object>> implements Function1<Boolean, jd8<? extends Object>> {
    public static final DisclaimerGate instance = new DisclaimerGate();

    DisclaimerGate() {
        super(1);
    }

    @Override
    public final jd8<? extends Object> invoke(Boolean isDisclaimerAccepted) {
        Preconditions.checkNotNullParameter(isDisclaimerAccepted, "isDisclaimerAccepted");
        fc8 single;
        if (isDisclaimerAccepted.booleanValue()) {
            single = ServicesAndOffersStore.INSTANCE.getServiceRequestChanges();
        } else {
            // If the disclaimer is not accepted, a single Unit value is emitted instead of service
            // request changes.
            single = fc8.v(Unit.INSTANCE);
            Preconditions.checkNotNullExpressionValue(single, "just(...)");
        }
        return single;
    }
}

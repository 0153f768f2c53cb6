/*
 * Wraps one QuaternaryRecord in a new QuaternaryItem, and FourthItemsList reuses this shared
 * stateless instance for every element.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.QuaternaryRecord;
import unnamed.QuaternaryItem;
import unnamed.KotlinLambda;

final class FourthItemWrapper extends KotlinLambda<QuaternaryItem> implements Function1<QuaternaryRecord, QuaternaryItem> {
    public static final FourthItemWrapper instance = new FourthItemWrapper();

    FourthItemWrapper() {
        super(1);
    }

    @Override
    public final QuaternaryItem invoke(QuaternaryRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        // Each call constructs a fresh item and passes the record straight to its constructor.
        return new QuaternaryItem(it);
    }
}

/*
 * Wraps one TertiaryRecord in a new TertiaryItem, and ThirdItemsList reuses this shared stateless
 * instance for every element.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.TertiaryRecord;
import unnamed.TertiaryItem;
import unnamed.KotlinLambda;

final class ThirdItemWrapper extends KotlinLambda<TertiaryItem> implements Function1<TertiaryRecord, TertiaryItem> {
    public static final ThirdItemWrapper instance = new ThirdItemWrapper();

    ThirdItemWrapper() {
        super(1);
    }

    @Override
    public final TertiaryItem invoke(TertiaryRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        // Each call constructs a separate item and passes the record straight to its constructor.
        return new TertiaryItem(it);
    }
}

/*
 * Wraps one SecondaryRecord in a new SecondaryItem, and SecondItemsList reuses this single
 * stateless instance for each element.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.SecondaryItem;
import unnamed.SecondaryRecord;
import unnamed.KotlinLambda;

final class SecondItemWrapper extends KotlinLambda<SecondaryItem> implements Function1<SecondaryRecord, SecondaryItem> {
    public static final SecondItemWrapper instance = new SecondItemWrapper();

    SecondItemWrapper() {
        super(1);
    }

    @Override
    public final SecondaryItem invoke(SecondaryRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        // A fresh item is built for every record passed in, with the record handed directly to the
        // constructor.
        return new SecondaryItem(it);
    }
}

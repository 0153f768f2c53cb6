/*
 * Builds a PrimaryItem from one PrimaryRecord, and ItemWrappersList uses this single stateless
 * instance as its per-element mapper.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.PrimaryItem;
import unnamed.PrimaryRecord;
import unnamed.KotlinLambda;

final class ItemWrapper extends KotlinLambda<PrimaryItem> implements Function1<PrimaryRecord, PrimaryItem> {
    public static final ItemWrapper instance = new ItemWrapper();

    ItemWrapper() {
        super(1);
    }

    @Override
    public final PrimaryItem invoke(PrimaryRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        // A new item is created on every call rather than reused.
        return new PrimaryItem(it);
    }
}

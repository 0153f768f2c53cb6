package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.bt6;
import unnamed.Preconditions;
import unnamed.d13;
import unnamed.PrimaryItem;
import unnamed.PrimaryRecord;
import unnamed.KotlinLambda;

/**
 * Maps a primary result set to a list of PrimaryItem, one per record, through the shared
 * ItemWrapper.
 */
final class ItemWrappersList extends KotlinLambda<bt6<? extends List<PrimaryItem>>> implements Function1<RealmResults<PrimaryRecord>, bt6<? extends List<PrimaryItem>>> {
    public static final ItemWrappersList instance = new ItemWrappersList();

    ItemWrappersList() {
        super(1);
    }

    @Override
    public final bt6<? extends List<PrimaryItem>> invoke(RealmResults<PrimaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        d13 observable = d13.P(it);
        // The wrapper has no fields, so one shared instance serves every call.
        final Function1 itemWrapper = ItemWrapper.instance;

        return observable.T(obj -> applyWrapper(itemWrapper, obj)).o0().H();
    }

    /**
     * The cast holds because ItemWrapper always returns a PrimaryItem. A different wrapper would
     * throw ClassCastException here.
     */
    private static final PrimaryItem applyWrapper(Function1 tmp0, Object p0) {
        Preconditions.checkNotNullParameter(tmp0, "$tmp0");
        return (PrimaryItem) tmp0.invoke(p0);
    }
}

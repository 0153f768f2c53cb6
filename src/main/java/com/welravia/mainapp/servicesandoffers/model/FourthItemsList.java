package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.bt6;
import unnamed.Preconditions;
import unnamed.d13;
import unnamed.QuaternaryRecord;
import unnamed.QuaternaryItem;
import unnamed.KotlinLambda;

/**
 * Maps a quaternary result set to a list of QuaternaryItem, one per record, through the shared
 * FourthItemWrapper.
 */
final class FourthItemsList extends KotlinLambda<bt6<? extends List<? extends QuaternaryItem>>> implements Function1<RealmResults<QuaternaryRecord>, bt6<? extends List<? extends QuaternaryItem>>> {
    public static final FourthItemsList instance = new FourthItemsList();

    FourthItemsList() {
        super(1);
    }

    @Override
    public final bt6<? extends List<QuaternaryItem>> invoke(RealmResults<QuaternaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        d13 observable = d13.P(it);
        // FourthItemWrapper holds no fields, so the single shared instance is reused across calls.
        final Function1 fourthItemWrapper = FourthItemWrapper.instance;

        return observable.T(obj -> applyWrapper(fourthItemWrapper, obj)).o0().H();
    }

    /**
     * The cast relies on FourthItemWrapper always returning a QuaternaryItem. Any other return
     * type throws ClassCastException.
     */
    private static final QuaternaryItem applyWrapper(Function1 tmp0, Object p0) {
        Preconditions.checkNotNullParameter(tmp0, "$tmp0");
        return (QuaternaryItem) tmp0.invoke(p0);
    }
}

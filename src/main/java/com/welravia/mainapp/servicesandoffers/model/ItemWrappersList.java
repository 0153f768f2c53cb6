package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.PrimaryItem;
import unnamed.PrimaryRecord;
import unnamed.KotlinLambda;

/**
 * Maps a primary result set to a list of PrimaryItem, one per record, through the shared
 * ItemWrapper.
 */
final class ItemWrappersList extends KotlinLambda<Publisher<? extends List<PrimaryItem>>> implements Function1<RealmResults<PrimaryRecord>, Publisher<? extends List<PrimaryItem>>> {
    public static final ItemWrappersList instance = new ItemWrappersList();

    ItemWrappersList() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<PrimaryItem>> invoke(RealmResults<PrimaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable observable = Flowable.P(it);
        // The wrapper has no fields, so one shared instance serves every call.
        final Function1 itemWrapper = ItemWrapper.instance;

        return observable.map(obj -> applyWrapper(itemWrapper, obj)).toList().toFlowable();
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

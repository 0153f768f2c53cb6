package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.QuaternaryRecord;
import unnamed.QuaternaryItem;
import unnamed.KotlinLambda;

/**
 * Maps a quaternary result set to a list of QuaternaryItem, one per record, through the shared
 * FourthItemWrapper.
 */
final class FourthItemsList extends KotlinLambda<Publisher<? extends List<? extends QuaternaryItem>>> implements Function1<RealmResults<QuaternaryRecord>, Publisher<? extends List<? extends QuaternaryItem>>> {
    public static final FourthItemsList instance = new FourthItemsList();

    FourthItemsList() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<QuaternaryItem>> invoke(RealmResults<QuaternaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable observable = Flowable.P(it);
        // FourthItemWrapper holds no fields, so the single shared instance is reused across calls.
        final Function1 fourthItemWrapper = FourthItemWrapper.instance;

        return observable.map(obj -> applyWrapper(fourthItemWrapper, obj)).toList().toFlowable();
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

package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.SecondaryItem;
import unnamed.SecondaryRecord;
import unnamed.KotlinLambda;

/**
 * Maps a secondary result set to a list of SecondaryItem, one per record, through the shared
 * SecondItemWrapper.
 */
final class SecondItemsList extends KotlinLambda<Publisher<? extends List<? extends SecondaryItem>>> implements Function1<RealmResults<SecondaryRecord>, Publisher<? extends List<? extends SecondaryItem>>> {
    public static final SecondItemsList instance = new SecondItemsList();

    SecondItemsList() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<SecondaryItem>> invoke(RealmResults<SecondaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable observable = Flowable.P(it);
        // SecondItemWrapper holds no fields, so the single shared instance is reused across calls.
        final Function1 secondItemWrapper = SecondItemWrapper.instance;

        return observable.map(obj -> applyWrapper(secondItemWrapper, obj)).toList().toFlowable();
    }

    /**
     * The cast relies on SecondItemWrapper always returning a SecondaryItem. Any other return type
     * throws ClassCastException.
     */
    private static final SecondaryItem applyWrapper(Function1 tmp0, Object p0) {
        Preconditions.checkNotNullParameter(tmp0, "$tmp0");
        return (SecondaryItem) tmp0.invoke(p0);
    }
}

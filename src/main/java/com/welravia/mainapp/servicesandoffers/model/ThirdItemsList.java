package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.TertiaryRecord;
import unnamed.TertiaryItem;
import unnamed.KotlinLambda;

/**
 * Maps a tertiary result set to a list of TertiaryItem, one per record, through the shared
 * ThirdItemWrapper.
 */
final class ThirdItemsList extends KotlinLambda<Publisher<? extends List<? extends TertiaryItem>>> implements Function1<RealmResults<TertiaryRecord>, Publisher<? extends List<? extends TertiaryItem>>> {
    public static final ThirdItemsList instance = new ThirdItemsList();

    ThirdItemsList() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<TertiaryItem>> invoke(RealmResults<TertiaryRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable observable = Flowable.P(it);
        // ThirdItemWrapper holds no fields, so the single shared instance is reused across calls.
        final Function1 thirdItemWrapper = ThirdItemWrapper.instance;

        return observable.map(obj -> applyWrapper(thirdItemWrapper, obj)).toList().toFlowable();
    }

    /**
     * The cast relies on ThirdItemWrapper always returning a TertiaryItem. Any other return type
     * throws ClassCastException.
     */
    private static final TertiaryItem applyWrapper(Function1 tmp0, Object p0) {
        Preconditions.checkNotNullParameter(tmp0, "$tmp0");
        return (TertiaryItem) tmp0.invoke(p0);
    }
}

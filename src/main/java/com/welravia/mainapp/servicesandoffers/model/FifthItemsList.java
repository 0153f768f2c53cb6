package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.Preconditions;
import io.reactivex.Flowable;
import unnamed.ServiceRequestRecord;
import unnamed.ServiceRequestItem;
import unnamed.KotlinLambda;

/**
 * Maps service request results to items, with every conversion using the captured handle.
 */
final class FifthItemsList extends KotlinLambda<Publisher<? extends List<ServiceRequestItem>>> implements Function1<RealmResults<ServiceRequestRecord>, Publisher<? extends List<ServiceRequestItem>>> {
    final Realm $realm;

    FifthItemsList(Realm $realm) {
        super(1);
        this.$realm = $realm;
    }

    @Override
    public final Publisher<? extends List<ServiceRequestItem>> invoke(RealmResults<ServiceRequestRecord> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable observable = Flowable.P(it);
        // A new wrapper is built per call because, unlike the other wrappers, it carries the
        // handle.
        final Function1 fifthItemWrapper = new FifthItemWrapper(this.$realm);
        return observable.map(obj -> applyWrapper(fifthItemWrapper, obj)).toList().toFlowable();
    }

    /**
     * The cast relies on the store conversion returning a ServiceRequestItem. Any other type
     * throws ClassCastException.
     */
    private static final ServiceRequestItem applyWrapper(Function1 tmp0, Object p0) {
        Preconditions.checkNotNullParameter(tmp0, "$tmp0");
        return (ServiceRequestItem) tmp0.invoke(p0);
    }
}

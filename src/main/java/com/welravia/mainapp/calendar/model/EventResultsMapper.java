/*
 * Turns one RealmResults emission into a Flowable that emits a single list: each row is cast to
 * CalendarEventDbo, collected with toList and re-emitted, and empty results give one empty list.
 * EventsByCategoryQuery flat-maps every loaded result through it.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;
import io.reactivex.Flowable;
import kotlin.jvm.internal.Intrinsics;
import org.reactivestreams.Publisher;
import unnamed.RealmRepository;

public final class EventResultsMapper extends Lambda implements Function1<RealmResults<CalendarEventDbo>, Publisher<? extends List<? extends CalendarEventDbo>>> {


    public EventResultsMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<CalendarEventDbo>> invoke(RealmResults<CalendarEventDbo> results) {
        Intrinsics.checkNotNullParameter(results, "results");
        Flowable flowable = Flowable.fromIterable(results);
        return flowable.map(new RealmRepository.FunctionApplier(new EventDboCastMapper())).toList().toFlowable();
    }
}

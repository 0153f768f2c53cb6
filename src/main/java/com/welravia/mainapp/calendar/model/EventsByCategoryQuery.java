/*
 * Builds the live query behind the beta event stream. It selects all events, or only those whose
 * category local id is in the given ids, as an async Realm result that emits on every change.
 * IsLoadedPredicate drops emissions that are not yet loaded, and EventResultsMapper turns each
 * loaded one into a list.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;
import io.reactivex.Flowable;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RealmRepository;

public final class EventsByCategoryQuery extends Lambda implements Function1<Realm, Flowable<List<? extends CalendarEventDbo>>> {
    final String[] categoryIds;
    public EventsByCategoryQuery(String[] categoryIds) {
        super(1);
        this.categoryIds = categoryIds;
    }

    @Override
    public final Flowable<List<? extends CalendarEventDbo>> invoke(Realm realm) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        RealmQuery query = realm
            .where(CalendarEventDbo.class);
        Intrinsics.checkNotNull(query);
        String[] categoryIds = this.categoryIds;
        // An empty array adds no filter, so getEvents sees every event.
        if (categoryIds.length != 0) {
            query.in("category.localId", categoryIds);
        }

        // findAllAsync loads in the background, so the first emissions can arrive before the
        // results are loaded.
        Flowable results = query.findAllAsync().asFlowable();

        IsLoadedPredicate isLoadedPredicate = IsLoadedPredicate.INSTANCE;
        Flowable flowable = results.filter(new RealmRepository.PredicateAdapter(isLoadedPredicate));
        EventResultsMapper eventResultsMapper = new EventResultsMapper();
        Flowable mapped = flowable.flatMap(new RealmRepository.FunctionApplier(eventResultsMapper));
        Intrinsics.checkNotNullExpressionValue(mapped, "flatMap(...)");
        return mapped;
    }

}

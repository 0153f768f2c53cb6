/*
 * Passes a RealmResults only once its async query has finished loading, so EventsByCategoryQuery
 * never maps a not-yet-loaded, empty result as if there were no events.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;
import kotlin.jvm.internal.Intrinsics;

public final class IsLoadedPredicate extends Lambda implements Function1<RealmResults<CalendarEventDbo>, Boolean> {
    public static final IsLoadedPredicate INSTANCE = new IsLoadedPredicate();

    public IsLoadedPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<CalendarEventDbo> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}

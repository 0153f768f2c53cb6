/*
 * Casts a RealmObject to CalendarEventDbo. EventResultsMapper applies it to each row, and any row
 * of another type throws ClassCastException.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.RealmObject;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;
import kotlin.jvm.internal.Intrinsics;

public final class EventDboCastMapper  extends Lambda implements Function1<RealmObject, CalendarEventDbo> {
    public EventDboCastMapper() {
        super(1);
    }

    @Override
    public final CalendarEventDbo invoke(RealmObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (CalendarEventDbo)it;
    }
}

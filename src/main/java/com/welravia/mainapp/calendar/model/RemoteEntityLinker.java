/*
 * Attaches each incoming event to its stored category by matching the event's category remote id
 * against CategoryEntity rows; mergeNewEvents runs it over the batch before reconciling. The
 * category is always overwritten, so a null or unmatched remote id leaves the event with no
 * category.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;

import kotlin.jvm.internal.Intrinsics;

final class RemoteEntityLinker extends Lambda implements Function1<CalendarEventDbo, CalendarEventDbo> {
    final Realm realm;

    RemoteEntityLinker(Realm realm) {
        super(1);
        this.realm = realm;
    }

    @Override
    public final CalendarEventDbo invoke(CalendarEventDbo eventDbo) {

        Intrinsics.checkNotNullParameter(eventDbo, "eventDbo");

        final String categoryRemoteId = eventDbo.getCategoryRemoteId();

        CategoryEntity category;
        if (categoryRemoteId != null) {
            category = realm
                    .where(CategoryEntity.class)
                    .equalTo("remoteId", categoryRemoteId)
                    .findFirst();
        } else {
            category = null;
        }

        eventDbo.setCategory(category);

        return eventDbo;
    }
}

/*
 * Combines the remote category list and event list zipped in the RSVP worker into one Pair, with
 * categories first and events second.
 */
package com.welravia.mainapp.calendar.model;

import java.util.List;

import kotlin.jvm.functions.Function2;

import unnamed.CalendarCategoryData;
import unnamed.CalendarEventData;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

final class ResultPairCombiner extends Lambda<Pair<? extends List<? extends CalendarCategoryData>, ? extends List<? extends CalendarEventData>>>
        implements Function2<List<? extends CalendarCategoryData>, List<? extends CalendarEventData>, Pair<? extends List<? extends CalendarCategoryData>, ? extends List<? extends CalendarEventData>>> {

    public static final ResultPairCombiner INSTANCE = new ResultPairCombiner();

    ResultPairCombiner() {
        super(2);
    }

    @Override
    public final Pair<? extends List<? extends CalendarCategoryData>, ? extends List<? extends CalendarEventData>> invoke(List<? extends CalendarCategoryData> categories, List<? extends CalendarEventData> events) {
        // The order matters because SyncResultPersister reads c() as categories and d() as events.
        // Swapping the arguments would hand each repository the other's list.
        return new Pair<>(categories, events);
    }
}

/*
 * Maps a whole list of event rows to CalendarEvent objects through the repository's static
 * mapEvents, which reaches its private list conversion; getEventsByCategoryIds applies it to every
 * live Realm emission.
 */
package com.welravia.mainapp.calendar.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEvent;
import unnamed.CalendarEventDbo;
import kotlin.jvm.internal.Intrinsics;

final class EventListMapper extends Lambda implements Function1<List<? extends CalendarEventDbo>, List<? extends CalendarEvent>> {
    final CalendarEventsRepository CalendarEventsRepository;
    EventListMapper(CalendarEventsRepository calendarEventsRepository) {
        super(1);
        CalendarEventsRepository = calendarEventsRepository;
    }

    @Override
    public final List<CalendarEvent> invoke(List<? extends CalendarEventDbo> eventListDbo) {
        Intrinsics.checkNotNullParameter(eventListDbo, "eventListDbo");
        return CalendarEventsRepository.mapEvents(CalendarEventsRepository, eventListDbo);
    }
}

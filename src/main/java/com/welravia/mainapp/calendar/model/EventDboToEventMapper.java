/*
 * Shared singleton that turns one CalendarEventDbo into a CalendarEvent with EventMapper's extras,
 * the same conversion toEventWrappers applies per row; getEventById uses it for the single beta
 * lookup.
 */
package com.welravia.mainapp.calendar.model;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEvent;
import unnamed.CalendarEventDbo;
import unnamed.EventMapper;
import kotlin.jvm.internal.Intrinsics;

final class EventDboToEventMapper extends Lambda implements Function1<CalendarEventDbo, CalendarEvent> {
    public static final EventDboToEventMapper INSTANCE = new EventDboToEventMapper();

    EventDboToEventMapper() {
        super(1);
    }

    @Override
    public final CalendarEvent invoke(CalendarEventDbo calendarEventDbo) {
        Intrinsics.checkNotNullParameter(calendarEventDbo, "eventDbo");
        return EventMapper.buildEvent(
            calendarEventDbo,
            EventMapper.buildExtras(calendarEventDbo)
        );
    }
}

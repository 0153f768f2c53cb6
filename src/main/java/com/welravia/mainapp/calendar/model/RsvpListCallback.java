/*
 * Attaches a list of detached RSVP copies to an incoming event in mergeNewEvents. The list is
 * converted to a RealmList and replaces the event's pending RSVPs, so the RSVPs are stored along
 * with the event when it is written. The untyped invoke casts its argument and returns Unit.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.RealmList;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarEventDbo;
import unnamed.ResourceUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PendingRsvpDbo;
import kotlin.Unit;

final class RsvpListCallback extends Lambda implements Function1 {
    final CalendarEventDbo CalendarEventDbo;

    RsvpListCallback(CalendarEventDbo calendarEventDbo) {
        super(1);
        CalendarEventDbo = calendarEventDbo;
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((List<? extends PendingRsvpDbo>) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(List<? extends PendingRsvpDbo> pendingRsvpList) {
        Intrinsics.checkNotNullParameter(pendingRsvpList, "pendingRsvpList");

        RealmList list = ResourceUtils.toRealmList(pendingRsvpList);

        CalendarEventDbo.setPendingRsvps(list);
    }

}

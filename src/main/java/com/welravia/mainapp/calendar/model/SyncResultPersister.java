/*
 * Stores a freshly loaded pair of category and event lists in Realm, then returns the RSVP
 * outcomes it was built with. The RSVP worker's chain thus keeps carrying those outcomes past the
 * storage step.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.CalendarCategoryData;
import unnamed.CalendarEventData;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Lambda;
import unnamed.Resource;
import kotlin.Pair;
import unnamed.RsvpUpdate;
import kotlin.Unit;

final class SyncResultPersister extends Lambda<List<? extends Resource<RsvpUpdate>>>
        implements Function1<Pair<? extends List<? extends CalendarCategoryData>, ? extends List<? extends CalendarEventData>>, List<? extends Resource<RsvpUpdate>>> {
    final UpdateCalendarEventRsvpWorker worker;

    SyncResultPersister(List<? extends Resource<RsvpUpdate>> list, UpdateCalendarEventRsvpWorker updateCalendarEventRsvpWorker) {
        super(1);
        this.results = (List<Resource<RsvpUpdate>>) (List) list;
        this.worker = updateCalendarEventRsvpWorker;
    }

    private static final void invoke$lambda$2$lambda$1$lambda$0(UpdateCalendarEventRsvpWorker this$0, List calendarCategories, List calendarEvents, Realm realm) {
        // Categories are synced before new events are merged, and both use the realm handed to
        // this lambda.
        this$0.getCategoryRepository().syncCategories(calendarCategories, realm);
        this$0.getEventRepository().mergeNewEvents(calendarEvents, realm);
    }

    @Override
    public final List<Resource<RsvpUpdate>> invoke(Pair<? extends List<? extends CalendarCategoryData>, ? extends List<? extends CalendarEventData>> calendarSyncResult) {
        List categories = (List) calendarSyncResult.getFirst();
        List calendarEvents = (List) calendarSyncResult.getSecond();
        // The realm obtained here is closed through CloseableKt.closeFinally on both paths. On
        // failure it is closed with the error before the error is rethrown; on a normal finish it
        // is closed with null.
        Realm realm = Realm.getDefaultInstance();
        UpdateCalendarEventRsvpWorker syncingWorker = this.worker;
        try {
            // Categories and events are stored in a single transaction
            realm.executeTransaction(transactionRealm -> invoke$lambda$2$lambda$1$lambda$0(syncingWorker, categories, calendarEvents, transactionRealm));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(realm, error);
            }
        }
        CloseableKt.closeFinally(realm, null);
        // Returns the list given to the constructor unchanged; nothing stored here alters it.
        return this.results;
    }

    final List<Resource<RsvpUpdate>> results;
}

/*
 * Looks up one CalendarEventDbo by local id in the default Realm and emits it as a Single, failing
 * with NoSuchElementException when no row matches.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;

import unnamed.CalendarEventDbo;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RealmRepository;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.Unit;

public final class EventByIdSingle<T> implements SingleOnSubscribe {
    final RealmRepository repository;
    final String eventId;

    public EventByIdSingle(RealmRepository repository, String eventId) {
        this.repository = repository;
        this.eventId = eventId;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Held open until the result has been emitted
        final Realm realm = Realm.getDefaultInstance();
        String key = eventId;
        // This is a second reference to the same thread's reference-counted instance. Closing it
        // after the query leaves the instance open through realm, so the found object stays
        // readable.
        Realm queryRealm = Realm.getDefaultInstance();
        Unit it;
        CalendarEventDbo event;
        try {
            RealmQuery query = queryRealm.where(CalendarEventDbo.class).equalTo("localId", key);
            Intrinsics.checkNotNull(query);
            RealmObject found = (RealmObject) query.findFirst();
            it = null;
            if (found != null) {
                event = (CalendarEventDbo) found;
            } else {
                event = null;
            }
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                CloseableKt.closeFinally(queryRealm, throwable);
                realm.close();
            }
        }
        CloseableKt.closeFinally(queryRealm, null);

        if (event != null) {
            // Downstream operators, such as the mapping in getEventById, run inside onSuccess,
            // before realm is closed.
            emitter.onSuccess(event);
            it = Unit.INSTANCE;
        }

        // it stays null exactly when no row was found.
        if (it == null) {
            emitter.onError(new NoSuchElementException("Cannot find element by id: " + key));
        }

        realm.close();
    }
}

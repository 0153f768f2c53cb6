/*
 * Selects RSVPs still waiting to be sent, meaning those flagged updated or created, for
 * syncPendingRsvps. RsvpStateUpdater clears both flags after a successful send, so a row drops out
 * of this query until it is edited again.
 */
package com.welravia.mainapp.calendar.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PendingRsvpDbo;

final class PendingRsvpQuery extends Lambda implements Function1<Realm, RealmQuery<PendingRsvpDbo>> {
    public static final PendingRsvpQuery INSTANCE = new PendingRsvpQuery();

    PendingRsvpQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<PendingRsvpDbo> invoke(Realm it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RealmQuery query = it
            .where(PendingRsvpDbo.class)
            .equalTo("isUpdated", Boolean.TRUE)
            .or().equalTo("isCreated", Boolean.TRUE);
        Intrinsics.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}

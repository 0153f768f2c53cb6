package com.welravia.mainapp.calendar.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PendingRsvpDbo;
import unnamed.Resource;
import unnamed.RsvpResult;
import kotlin.Unit;

final class RsvpStateUpdater extends Lambda implements Function3<PendingRsvpDbo, Resource<RsvpResult>, Realm, Unit> {
    public static final RsvpStateUpdater INSTANCE = new RsvpStateUpdater();

    RsvpStateUpdater() {
        super(3);
    }

    /**
     * Both flags are cleared only when the server returned data. A failed RSVP keeps its flags, so
     * PendingRsvpQuery selects it again on the next sync.
     * The server's id is kept, so a changed answer takes the update route.
     */
    public final void updateRsvpState(final PendingRsvpDbo updatedDbo, Resource<RsvpResult> resource, Realm realm1) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(realm1, "<anonymous parameter 2>");
        if ((RsvpResult) resource.getData() != null) {
            updatedDbo.setUpdated(false);
            updatedDbo.setCreated(false);
            updatedDbo.setRemoteId(resource.getData().getRemoteId());
        }
    }

    @Override
    public Unit invoke(PendingRsvpDbo updatedDbo, Resource<RsvpResult> resource, Realm realm1) {
        updateRsvpState(updatedDbo, resource, realm1);
        return Unit.INSTANCE;
    }
}

/*
 * Clears a sync record's updated flag when a resource result holds data. It is a stateless
 * three-argument function: invoke casts its untyped arguments, forwards them to
 * clearUpdatedIfResourcePresent, then returns Unit.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.Preconditions;
import kotlin.Unit;
import unnamed.Resource;
import unnamed.SyncRecord;
import unnamed.KotlinLambda;

final class ClearUpdatedFlag extends KotlinLambda implements Function3 {
    public static final ClearUpdatedFlag instance = new ClearUpdatedFlag();

    ClearUpdatedFlag() {
        super(3);
    }

    public final void clearUpdatedIfResourcePresent(SyncRecord resendExisting, Resource<SyncRecord> resource, Realm tempRealm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(tempRealm, "<anonymous parameter 2>");
        // A resource with null data leaves the record untouched, and the realm argument is only
        // checked, never read.
        if (resource.getData() != null) {
            resendExisting.setUpdated(false);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        clearUpdatedIfResourcePresent((SyncRecord) obj, (Resource) obj2, (Realm) obj3);
        return Unit.INSTANCE;
    }
}

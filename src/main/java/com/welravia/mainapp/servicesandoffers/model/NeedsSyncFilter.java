/*
 * Selects sync records that are pending sync but flagged as neither created nor updated.
 */
package com.welravia.mainapp.servicesandoffers.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.SyncRecord;
import unnamed.KotlinLambda;

final class NeedsSyncFilter extends KotlinLambda<Boolean> implements Function1<SyncRecord, Boolean> {
    public static final NeedsSyncFilter instance = new NeedsSyncFilter();

    NeedsSyncFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(SyncRecord it) {
        Preconditions.checkNotNullParameter(it, "it");
        // For example, a pending and updated record gives false, while a pending record with both
        // flags false gives true.
        return it.isPendingSync() && !it.isCreated() && !it.isUpdated();
    }
}

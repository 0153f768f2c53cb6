/*
 * Builds the query for instructions edited locally: isUpdated true and isCreated false.
 * uploadPendingUpdates passes INSTANCE as its selection. Excluding rows still flagged isCreated
 * keeps them out of the update upload; uploadPendingCreates selects those rows instead.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.InstructionEntity;

final class PendingUpdatesQuery extends Lambda<RealmQuery<InstructionEntity>> implements Function1<Realm, RealmQuery<InstructionEntity>> {
    public static final PendingUpdatesQuery INSTANCE = new PendingUpdatesQuery();

    PendingUpdatesQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<InstructionEntity> invoke(Realm it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RealmQuery<InstructionEntity> query = it.where(InstructionEntity.class).equalTo("isUpdated", Boolean.TRUE).and().equalTo("isCreated", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}

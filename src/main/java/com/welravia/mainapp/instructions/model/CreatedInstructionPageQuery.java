/*
 * Builds, for a given Realm, an unexecuted query that selects every PendingImageEntity whose
 * isCreated field is true. uploadPendingImages hands the singleton INSTANCE to the delegate as its
 * row selection.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.PendingImageEntity;

final class CreatedInstructionPageQuery extends Lambda<RealmQuery<PendingImageEntity>> implements Function1<Realm, RealmQuery<PendingImageEntity>> {
    public static final CreatedInstructionPageQuery INSTANCE = new CreatedInstructionPageQuery();

    CreatedInstructionPageQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<PendingImageEntity> invoke(Realm it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RealmQuery<PendingImageEntity> query = it.where(PendingImageEntity.class).equalTo("isCreated", Boolean.TRUE);
        // Fails fast with a NullPointerException if Realm returned no query, before the value
        // leaves as a non-null type.
        Intrinsics.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}

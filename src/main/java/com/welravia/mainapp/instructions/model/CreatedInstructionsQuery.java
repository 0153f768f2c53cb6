/*
 * Builds unexecuted Realm queries for rows whose isCreated field is true. INSTANCE selects
 * InstructionEntity rows and is the selection uploadPendingCreates passes to the delegate. RECORDS
 * applies the same filter to InstructionRecord. The caller decides when and how results are
 * fetched.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.InstructionEntity;
import unnamed.InstructionRecord;

final class CreatedInstructionsQuery extends Lambda<RealmQuery<InstructionEntity>> implements Function1<Realm, RealmQuery<InstructionEntity>> {
    public static final CreatedInstructionsQuery INSTANCE = new CreatedInstructionsQuery();
    /**
     * The query FrontDeskInstructionRepository2 means by this name (CreatedInstructionsQuery.2.java):
     * its legacy rows, InstructionRecord, created locally and not yet uploaded.
     */
    static final Function1<Realm, RealmQuery<InstructionRecord>> RECORDS = it -> {
        // Same three steps as invoke below: reject a null Realm, filter on isCreated equal to
        // true, and assert the built query is non-null before returning it.
        Intrinsics.checkNotNullParameter(it, "it");
        RealmQuery<InstructionRecord> query = it.where(InstructionRecord.class).equalTo("isCreated", Boolean.TRUE);
        Intrinsics.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    };

    CreatedInstructionsQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<InstructionEntity> invoke(Realm it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RealmQuery<InstructionEntity> query = it.where(InstructionEntity.class).equalTo("isCreated", Boolean.TRUE);
        Intrinsics.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}

/*
 * Builds the query for rows with an edit still to upload: isUpdated true and isCreated false. A
 * row the server has not yet created therefore goes through the create path instead, even after
 * local edits.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

final class UpdatedInstructionsQuery extends zl4<RealmQuery<InstructionRecord>> implements Function1<Realm, RealmQuery<InstructionRecord>> {
    public static final UpdatedInstructionsQuery INSTANCE = new UpdatedInstructionsQuery();

    UpdatedInstructionsQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<InstructionRecord> invoke(Realm it) {
        c34.g(it, "it");
        // Both field names are strings, so renaming isUpdated or isCreated on InstructionRecord
        // must be matched here.
        RealmQuery query = it.where(InstructionRecord.class).equalTo("isUpdated", Boolean.TRUE).equalTo("isCreated", Boolean.FALSE);
        c34.f(query, "equalTo(...)");
        return query;
    }
}

/*
 * Builds the Realm query that selects every InstructionRecord whose isCreated flag is true.
 * CreateResultApplier clears that flag once the server accepts the row.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

final class CreatedInstructionsQuery extends zl4<RealmQuery<InstructionRecord>> implements Function1<Realm, RealmQuery<InstructionRecord>> {
    public static final CreatedInstructionsQuery INSTANCE = new CreatedInstructionsQuery();

    CreatedInstructionsQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<InstructionRecord> invoke(Realm it) {
        c34.g(it, "it");
        // The field is named by a string, so renaming isCreated on InstructionRecord must be
        // matched here.
        RealmQuery query = it.where(InstructionRecord.class).equalTo("isCreated", Boolean.TRUE);
        c34.f(query, "equalTo(...)");
        return query;
    }
}

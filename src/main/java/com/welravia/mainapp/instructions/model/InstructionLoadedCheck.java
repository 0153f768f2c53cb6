/*
 * Filter predicate for liveInstructionsOf. It lets an instruction result set through only once
 * Realm reports it loaded, which skips the async query's first, unfinished emission.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

final class InstructionLoadedCheck extends zl4<Boolean> implements Function1<RealmResults<InstructionRecord>, Boolean> {
    public static final InstructionLoadedCheck INSTANCE = new InstructionLoadedCheck();

    InstructionLoadedCheck() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<InstructionRecord> it) {
        c34.g(it, "it");
        return Boolean.valueOf(it.isLoaded());
    }
}

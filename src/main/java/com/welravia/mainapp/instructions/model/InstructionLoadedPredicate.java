/*
 * The same loaded check as InstructionLoadedCheck. LiveInstructionCountSelector uses it so the
 * count is taken only from a finished async result set, never from the early empty one.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

public final class InstructionLoadedPredicate extends zl4<Boolean> implements Function1<RealmResults<InstructionRecord>, Boolean> {
    public static final InstructionLoadedPredicate INSTANCE = new InstructionLoadedPredicate();

    public InstructionLoadedPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<InstructionRecord> it) {
        c34.g(it, "it");
        return Boolean.valueOf(it.isLoaded());
    }
}

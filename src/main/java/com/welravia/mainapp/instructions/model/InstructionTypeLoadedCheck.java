/*
 * Filter predicate for liveInstructionTypesOf. It lets a type result set through only after its
 * async Realm query has loaded, so subscribers never see the first, unfinished empty emission.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionTypeRecord;
import unnamed.c34;
import unnamed.zl4;

final class InstructionTypeLoadedCheck extends zl4<Boolean> implements Function1<RealmResults<InstructionTypeRecord>, Boolean> {
    public static final InstructionTypeLoadedCheck INSTANCE = new InstructionTypeLoadedCheck();

    InstructionTypeLoadedCheck() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<InstructionTypeRecord> it) {
        c34.g(it, "it");
        return Boolean.valueOf(it.isLoaded());
    }
}

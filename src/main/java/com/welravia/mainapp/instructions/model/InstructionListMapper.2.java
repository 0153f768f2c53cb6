/*
 * Turns one loaded result set of instruction rows into a single emitted list of
 * FrontDeskInstruction. Each row's type is resolved through ToInstructionMapper with the Realm
 * captured at construction. liveInstructionsOf builds one of these per query, so type lookups run
 * on the same Realm as the live results.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zl4;

final class InstructionListMapper extends zl4<bt6<? extends List<? extends FrontDeskInstruction>>>
        implements Function1<RealmResults<InstructionRecord>, bt6<? extends List<? extends FrontDeskInstruction>>> {
    /**
     * The Realm the rows belong to; it is handed on to each ToInstructionMapper this object
     * creates.
     */
    final Realm $realm;

    InstructionListMapper(Realm realm) {
        super(1);
        this.$realm = realm;
    }

    /**
     * Adapts the Kotlin mapper to the lambda taken by the mapping step.
     */
    private static final FrontDeskInstruction invoke$lambda$0(Function1 tmp0, Object obj) {
        c34.g(tmp0, "$tmp0");
        return (FrontDeskInstruction) tmp0.invoke(obj);
    }

    @Override
    public final bt6<? extends List<FrontDeskInstruction>> invoke(RealmResults<InstructionRecord> it) {
        c34.g(it, "it");
        d13 results = d13.P(it);
        Function1 mapper = new ToInstructionMapper(this.$realm);
        return results.T(o -> invoke$lambda$0(mapper, o)).o0().H();
    }
}

/*
 * Adds the condition "isCreated true or isUpdated true" to an instruction query, which selects
 * rows with a create or an edit still to upload. LiveInstructionCountSelector uses it for its
 * count.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import kotlin.Unit;
import unnamed.zl4;

public final class PendingGroupFilter extends zl4 implements Function1 {
    public static final PendingGroupFilter INSTANCE = new PendingGroupFilter();

    public PendingGroupFilter() {
        super(1);
    }

    public final void applyGroup(RealmQuery<InstructionRecord> group) {
        c34.g(group, "$this$group");
        // or() must sit between the two equalTo calls; without it Realm joins them with AND, and
        // only rows with both flags would match.
        group.equalTo("isCreated", Boolean.TRUE);
        group.or();
        group.equalTo("isUpdated", Boolean.TRUE);
    }

    @Override
    public Object invoke(Object group) {
        applyGroup((RealmQuery) group);
        return Unit.INSTANCE;
    }
}

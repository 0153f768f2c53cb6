/*
 * Records a server update reply on the local row. When the reply carries data, the row takes the
 * returned remote id and its updated flag is cleared, so UpdatedInstructionsQuery stops selecting
 * it. Unlike the create applier, it leaves the created flag alone, and a reply without data keeps
 * the row pending.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.InstructionRecord;
import unnamed.Resource;
import unnamed.c34;
import kotlin.Unit;
import unnamed.zl4;

final class UpdateResultApplier extends zl4 implements Function3 {
    public static final UpdateResultApplier INSTANCE = new UpdateResultApplier();

    UpdateResultApplier() {
        super(3);
    }

    public final void applyUpdateResult(InstructionRecord record, Resource<InstructionRecord> resource, Realm realm) {
        c34.g(resource, "resource");
        c34.g(realm, "<anonymous parameter 2>");
        InstructionRecord result = resource.getData();
        if (result != null) {
            record.setRemoteId(result.getRemoteId());
            record.setUpdated(false);
        }
    }

    @Override
    public Object invoke(Object record, Object resource, Object realm) {
        // Casts the untyped arguments for applyUpdateResult and returns Unit.
        applyUpdateResult((InstructionRecord) record, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}

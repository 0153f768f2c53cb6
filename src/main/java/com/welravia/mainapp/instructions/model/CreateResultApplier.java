/*
 * Writes a server create reply back onto the local instruction row. When the reply carries data,
 * the row takes the server's remote id and its created and updated flags are cleared. A reply
 * without data leaves the row untouched, so it stays pending for the next create upload.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.InstructionRecord;
import unnamed.Resource;
import unnamed.c34;
import kotlin.Unit;
import unnamed.zl4;

final class CreateResultApplier extends zl4 implements Function3 {
    public static final CreateResultApplier INSTANCE = new CreateResultApplier();

    CreateResultApplier() {
        super(3);
    }

    public final void applyCreateResult(InstructionRecord record, Resource<InstructionRecord> resource, Realm realm) {
        c34.g(resource, "resource");
        c34.g(realm, "<anonymous parameter 2>");
        InstructionRecord result = resource.getData();
        if (result != null) {
            // Both flags are cleared so the row drops out of the create query and is not picked up
            // as an update either.
            record.setCreated(false);
            record.setUpdated(false);
            record.setRemoteId(result.getRemoteId());
        }
    }

    @Override
    public Object invoke(Object record, Object resource, Object realm) {
        // Casts the untyped arguments for applyCreateResult and returns Unit, as the
        // three-argument function contract requires.
        applyCreateResult((InstructionRecord) record, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}

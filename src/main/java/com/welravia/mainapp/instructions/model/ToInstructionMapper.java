/*
 * Maps one stored instruction row to a FrontDeskInstruction and attaches its type, looked up by
 * the row's type local id in the captured Realm. A row without a type id gets a null type, and an
 * id with no matching type row gets the "invalid_id" placeholder from loadInstructionType.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

final class ToInstructionMapper extends zl4<FrontDeskInstruction> implements Function1<InstructionRecord, FrontDeskInstruction> {
    final Realm $realm;

    ToInstructionMapper(Realm realm) {
        super(1);
        this.$realm = realm;
    }

    @Override
    public final FrontDeskInstruction invoke(InstructionRecord it) {
        c34.g(it, "it");
        FrontDeskInstruction frontDeskInstruction = new FrontDeskInstruction(it);
        String typeLocalId = it.getTypeLocalId();
        frontDeskInstruction.setType(typeLocalId != null ? FrontDeskInstructionRepository2.INSTANCE.loadInstructionType(typeLocalId, this.$realm) : null);
        return frontDeskInstruction;
    }
}

/*
 * Converts a stored InstructionEntity into a FrontDeskInstruction and attaches its type. The type
 * is looked up in the Realm given at construction by matching the entity's typeId against
 * FrontDeskInstructionEntity.remoteId. ResultsToInstructionsMapper creates one converter per
 * emission and applies it to each row.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.InstructionEntity;
import unnamed.FrontDeskInstructionEntity;

final class InstructionConverter extends Lambda<FrontDeskInstruction> implements Function1<InstructionEntity, FrontDeskInstruction> {
    final Realm realm;

    InstructionConverter(Realm realm) {
        super(1);
        this.realm = realm;
    }

    @Override
    public final FrontDeskInstruction invoke(InstructionEntity instruction) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        FrontDeskInstruction result = new FrontDeskInstruction(instruction);
        String typeId = instruction.getTypeId();
        FrontDeskInstructionType frontDeskInstructionType = null;
        // Three outcomes: a null typeId leaves the type null; a typeId with no matching row gets a
        // placeholder type with id "invalid_id"; a match is wrapped as it is.
        if (typeId != null) {
            FrontDeskInstructionEntity instructionTypeEntity = (FrontDeskInstructionEntity) this.realm.where(FrontDeskInstructionEntity.class).equalTo("remoteId", typeId).findFirst();
            frontDeskInstructionType = instructionTypeEntity != null ? new FrontDeskInstructionType(instructionTypeEntity) : new FrontDeskInstructionType("invalid_id", null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, false, 262142, null);
        }
        result.setType(frontDeskInstructionType);
        return result;
    }
}

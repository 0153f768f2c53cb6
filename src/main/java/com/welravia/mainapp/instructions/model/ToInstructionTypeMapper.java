/*
 * Wraps one stored type row in a FrontDeskInstructionType through the record constructor.
 * InstructionTypeListMapper applies it to every row of a loaded result set and keeps their name
 * order.
 */
package com.welravia.mainapp.instructions.model;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionTypeRecord;
import unnamed.c34;
import unnamed.zl4;

final class ToInstructionTypeMapper extends zl4<FrontDeskInstructionType> implements Function1<InstructionTypeRecord, FrontDeskInstructionType> {
    public static final ToInstructionTypeMapper INSTANCE = new ToInstructionTypeMapper();

    ToInstructionTypeMapper() {
        super(1);
    }

    @Override
    public final FrontDeskInstructionType invoke(InstructionTypeRecord it) {
        c34.g(it, "it");
        return new FrontDeskInstructionType(it);
    }
}

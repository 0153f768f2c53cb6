/*
 * Unwraps the instruction list from an InstructionsWrapper response. getInstructions maps each API
 * result through the singleton INSTANCE, so callers receive the bare list rather than the wrapper.
 */
package com.welravia.mainapp.instructions.model;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.InstructionEntity;
import unnamed.InstructionsWrapper;

final class InstructionListExtractor extends Lambda<List<? extends InstructionEntity>> implements Function1<InstructionsWrapper, List<? extends InstructionEntity>> {
    public static final InstructionListExtractor INSTANCE = new InstructionListExtractor();

    InstructionListExtractor() {
        super(1);
    }

    @Override
    public final List<InstructionEntity> invoke(InstructionsWrapper it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getInstructions();
    }
}

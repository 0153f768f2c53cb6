/*
 * Stateless singleton combiner that SyncFrontDeskInstructionsWorker passes to Single.zip: it puts
 * the fetched instruction types and the fetched instructions together in one sync result with no
 * error attached.
 */
package com.welravia.mainapp.core.model.workers;

import java.util.List;

import kotlin.jvm.functions.Function2;

import unnamed.FrontDeskInstruction;
import unnamed.FrontDeskInstructionType;
import unnamed.FrontDeskInstructionsSyncResult;
import kotlin.jvm.internal.Lambda;

final class TypesAndInstructionsCombiner extends Lambda<FrontDeskInstructionsSyncResult>
        implements Function2<List<? extends FrontDeskInstructionType>, List<? extends FrontDeskInstruction>, FrontDeskInstructionsSyncResult> {

    public static final TypesAndInstructionsCombiner INSTANCE = new TypesAndInstructionsCombiner();

    TypesAndInstructionsCombiner() {
        super(2);
    }

    public FrontDeskInstructionsSyncResult invoke(List<? extends FrontDeskInstructionType> instructionTypes, List<? extends FrontDeskInstruction> notifications) {
        // Types fill the first slot and the second parameter, which holds the instructions list
        // that zip delivers second, fills the next slot.
        return new FrontDeskInstructionsSyncResult(instructionTypes, notifications, false,
                null, 12,
                null);
    }
}

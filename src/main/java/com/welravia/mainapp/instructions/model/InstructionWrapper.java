/*
 * Wraps one Realm FrontDeskInstructionEntity into a FrontDeskInstructionType through its entity
 * constructor. InstructionListMapper applies the shared INSTANCE to each result row when it has no
 * realm of its own.
 */
package com.welravia.mainapp.instructions.model;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;

final class InstructionWrapper extends KotlinLambda<FrontDeskInstructionType> implements Function1<FrontDeskInstructionEntity, FrontDeskInstructionType> {
    public static final InstructionWrapper INSTANCE = new InstructionWrapper();

    @Override
    public final FrontDeskInstructionType invoke(FrontDeskInstructionEntity it) {
        return new FrontDeskInstructionType(it);
    }

    InstructionWrapper() {
        super(1);
    }
}

/*
 * Pulls the instruction entity list out of the API response holder through getInstructions().
 * getAllInstructions maps each successful response through the shared INSTANCE, so its Single
 * yields that list unchanged.
 */
package com.welravia.mainapp.instructions.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;
import unnamed.RealmResultsHolder;

final class RealmResultsExtractor extends KotlinLambda<List<? extends FrontDeskInstructionEntity>> implements Function1<RealmResultsHolder, List<? extends FrontDeskInstructionEntity>> {
    public static final RealmResultsExtractor INSTANCE = new RealmResultsExtractor();

    @Override
    public final List<FrontDeskInstructionEntity> invoke(RealmResultsHolder it) {
        return it.getInstructions();
    }

    RealmResultsExtractor() {
        super(1);
    }
}

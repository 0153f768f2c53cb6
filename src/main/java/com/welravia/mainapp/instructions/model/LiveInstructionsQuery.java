package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Observable;

/**
 * Given a Realm supplied by the delegate, returns the repository's live instruction stream for
 * that Realm. It holds the repository so the query can run on that instance.
 */
final class LiveInstructionsQuery extends KotlinLambda<Observable<List<? extends FrontDeskInstructionType>>> implements Function1<Realm, Observable<List<? extends FrontDeskInstructionType>>> {
    final FrontDeskInstructionRepository3 repository;

    @Override
    public final Observable<List<? extends FrontDeskInstructionType>> invoke(Realm it) {
        return FrontDeskInstructionRepository3.observeInstructions(repository, it);
    }

    LiveInstructionsQuery(FrontDeskInstructionRepository3 repository) {
        super(1);
        this.repository = repository;
    }
}

/*
 * Adapts the repository into a Realm-to-stream function: given a Realm, it returns the
 * repository's name-sorted, load-filtered live instruction list for that Realm. The repository
 * passes it to RealmRepository.getLiveEntities when the beta flag is on.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Flowable;

final class LiveInstructionsQuery extends KotlinLambda<Flowable<List<? extends FrontDeskInstructionType>>> implements Function1<Realm, Flowable<List<? extends FrontDeskInstructionType>>> {
    final FrontDeskInstructionRepository3 repository;

    @Override
    public final Flowable<List<? extends FrontDeskInstructionType>> invoke(Realm it) {
        return FrontDeskInstructionRepository3.observeInstructions(repository, it);
    }

    LiveInstructionsQuery(FrontDeskInstructionRepository3 repository) {
        super(1);
        this.repository = repository;
    }
}

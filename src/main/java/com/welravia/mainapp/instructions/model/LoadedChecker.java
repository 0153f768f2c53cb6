/*
 * Filter for async Realm query results: a results snapshot passes only once isLoaded() is true,
 * which drops the still-loading first emission from findAllAsync.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;

final class LoadedChecker extends KotlinLambda<Boolean> implements Function1<RealmResults<FrontDeskInstructionEntity>, Boolean> {
    public static final LoadedChecker INSTANCE = new LoadedChecker();

    @Override
    public final Boolean invoke(RealmResults<FrontDeskInstructionEntity> it) {
        return it.isLoaded();
    }

    LoadedChecker() {
        super(1);
    }
}

package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;
import unnamed.Observable;
import unnamed.ObservableSource;

final class InstructionListMapper extends KotlinLambda<ObservableSource<? extends List<? extends FrontDeskInstructionType>>> implements Function1<RealmResults<FrontDeskInstructionEntity>, ObservableSource<? extends List<? extends FrontDeskInstructionType>>> {
    public static final InstructionListMapper INSTANCE = new InstructionListMapper();

    @Override
    public final ObservableSource<? extends List<FrontDeskInstructionType>> invoke(RealmResults<FrontDeskInstructionEntity> it) {
        // toList waits for fromIterable to finish, so each loaded result set becomes exactly one
        // list in query order. An empty set becomes an empty list.
        Observable entities = Observable.fromIterable(it);
        Function1 wrapper = InstructionWrapper.INSTANCE;
        Observable instructions = entities.map(o -> (FrontDeskInstructionType) wrapper.invoke(o)).toList().toObservable();
        return instructions;
    }

    InstructionListMapper() {
        super(1);
    }
}

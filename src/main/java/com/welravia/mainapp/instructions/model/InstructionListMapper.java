package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

final class InstructionListMapper extends KotlinLambda<Publisher<? extends List<? extends FrontDeskInstructionType>>> implements Function1<RealmResults<FrontDeskInstructionEntity>, Publisher<? extends List<? extends FrontDeskInstructionType>>> {
    public static final InstructionListMapper INSTANCE = new InstructionListMapper();

    @Override
    public final Publisher<? extends List<FrontDeskInstructionType>> invoke(RealmResults<FrontDeskInstructionEntity> it) {
        // toList waits for fromIterable to finish, so each loaded result set becomes exactly one
        // list in query order. An empty set becomes an empty list.
        Flowable entities = Flowable.fromIterable(it);
        Function1 wrapper = InstructionWrapper.INSTANCE;
        Flowable instructions = entities.map(o -> (FrontDeskInstructionType) wrapper.invoke(o)).toList().toObservable();
        return instructions;
    }

    InstructionListMapper() {
        super(1);
    }
}

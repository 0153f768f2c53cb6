package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.FrontDeskInstructionEntity;
import unnamed.KotlinLambda;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

final class InstructionListMapper extends KotlinLambda<Publisher<? extends List<? extends FrontDeskInstructionType>>> implements Function1<RealmResults<FrontDeskInstructionEntity>, Publisher<? extends List<? extends FrontDeskInstructionType>>> {
    public static final InstructionListMapper INSTANCE = new InstructionListMapper();
    /**
     * Set by the legacy repository (FrontDeskInstructionRepository2, InstructionListMapper.2.java): its
     * results are InstructionRecord rows, each turned into an instruction whose type is read from this
     * same realm, which must stay open while the stream is live.
     */
    private final Realm realm;

    @Override
    public final Publisher<? extends List<FrontDeskInstructionType>> invoke(RealmResults<FrontDeskInstructionEntity> it) {
        if (this.realm != null) {
            Function1 mapper = new ToInstructionMapper(this.realm);
            return (Publisher) Flowable.fromIterable((Iterable) it).map(o -> mapper.invoke(o)).toList().toFlowable();
        }
        // toList waits for fromIterable to finish, so each loaded result set becomes exactly one
        // list in query order. An empty set becomes an empty list.
        Flowable entities = Flowable.fromIterable(it);
        Function1 wrapper = InstructionWrapper.INSTANCE;
        Flowable instructions = entities.map(o -> (FrontDeskInstructionType) wrapper.invoke(o)).toList().toFlowable();
        return instructions;
    }

    InstructionListMapper() {
        super(1);
        this.realm = null;
    }

    InstructionListMapper(Realm realm) {
        super(1);
        this.realm = realm;
    }
}

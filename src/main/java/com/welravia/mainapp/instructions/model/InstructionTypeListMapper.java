package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionTypeRecord;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

/**
 * Turns one results emission into a single list. Every record goes through
 * ToInstructionTypeMapper, so the list has exactly as many entries as the results.
 */
final class InstructionTypeListMapper extends zl4<Publisher<? extends List<? extends FrontDeskInstructionType>>>
        implements Function1<RealmResults<InstructionTypeRecord>, Publisher<? extends List<? extends FrontDeskInstructionType>>> {
    public static final InstructionTypeListMapper INSTANCE = new InstructionTypeListMapper();

    InstructionTypeListMapper() {
        super(1);
    }

    private static final FrontDeskInstructionType invoke$lambda$0(Function1 tmp0, Object obj) {
        c34.g(tmp0, "$tmp0");
        return (FrontDeskInstructionType) tmp0.invoke(obj);
    }

    @Override
    public final Publisher<? extends List<FrontDeskInstructionType>> invoke(RealmResults<InstructionTypeRecord> it) {
        c34.g(it, "it");
        Flowable results = Flowable.P(it);
        Function1 mapper = ToInstructionTypeMapper.INSTANCE;
        return results.map(o -> invoke$lambda$0(mapper, o)).toList().toFlowable();
    }
}

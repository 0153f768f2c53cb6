/*
 * Turns each RealmResults emission into one converted list. Every row goes through an
 * InstructionConverter bound to the same Realm, toList gathers them, and toFlowable emits that
 * single list and completes. Inside observeActiveInstructions' flatMap, each change yields one
 * list, and empty results yield an empty list.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.InstructionEntity;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

final class ResultsToInstructionsMapper extends Lambda implements Function1<RealmResults<InstructionEntity>, Publisher<? extends List<? extends FrontDeskInstruction>>> {
    final Realm realm;

    ResultsToInstructionsMapper(Realm realm) {
        super(1);
        this.realm = realm;
    }

    @Override
    public final Publisher<? extends List<FrontDeskInstruction>> invoke(RealmResults<InstructionEntity> results) {
        Intrinsics.checkNotNullParameter(results, "results");
        InstructionConverter converter = new InstructionConverter(this.realm);
        return Flowable.fromIterable(results).map(instruction -> converter.invoke(instruction)).toList().toFlowable();
    }
}

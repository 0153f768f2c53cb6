/*
 * Selector used by observeInstructions. It passes the given Realm to liveInstructionsOf, which
 * gives the live list of unexpired instructions, newest first, with types resolved on that Realm.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

final class LiveInstructionsSelector extends zl4<Flowable<List<FrontDeskInstruction>>>
        implements Function1<Realm, Flowable<List<FrontDeskInstruction>>> {
    public static final LiveInstructionsSelector INSTANCE = new LiveInstructionsSelector();

    LiveInstructionsSelector() {
        super(1);
    }

    @Override
    public final Flowable<List<FrontDeskInstruction>> invoke(Realm it) {
        c34.g(it, "it");
        return FrontDeskInstructionRepository2.INSTANCE.liveInstructionsOf(it);
    }
}

/*
 * Selector that observeInstructionTypes hands to getLiveEntities. It passes the Realm it receives
 * to liveInstructionTypesOf, so the live type list is built on that Realm and sorted by name.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

final class LiveInstructionTypesSelector extends zl4<Flowable<List<FrontDeskInstructionType>>>
        implements Function1<Realm, Flowable<List<FrontDeskInstructionType>>> {
    public static final LiveInstructionTypesSelector INSTANCE = new LiveInstructionTypesSelector();

    LiveInstructionTypesSelector() {
        super(1);
    }

    @Override
    public final Flowable<List<FrontDeskInstructionType>> invoke(Realm it) {
        c34.g(it, "it");
        return FrontDeskInstructionRepository2.INSTANCE.liveInstructionTypesOf(it);
    }
}

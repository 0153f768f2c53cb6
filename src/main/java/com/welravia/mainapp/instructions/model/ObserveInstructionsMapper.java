/*
 * Adapts a Realm to the live list of active instructions. Given the Realm supplied by
 * baseRepositoryDelegate.getLiveEntities, it returns the repository's observeActiveInstructions
 * flow through the public static accessor, since that method is private.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;

final class ObserveInstructionsMapper extends Lambda implements Function1<Realm, Flowable<List<FrontDeskInstruction>>> {
    final FrontDeskInstructionRepository repository;

    ObserveInstructionsMapper(FrontDeskInstructionRepository frontDeskInstructionRepository) {
        super(1);
        this.repository = frontDeskInstructionRepository;
    }

    @Override
    public final Flowable<List<FrontDeskInstruction>> invoke(Realm it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return FrontDeskInstructionRepository.observeActiveInstructionsStatic(this.repository, it);
    }
}

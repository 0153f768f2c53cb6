/*
 * Predicate over RealmResults that reports whether the query has finished loading.
 * observeActiveInstructions uses it to drop the not-yet-loaded emissions that a findAllAsync query
 * produces before its first result is ready.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.InstructionEntity;

final class IsLoadedChecker extends Lambda implements Function1<RealmResults<InstructionEntity>, Boolean> {
    public static final IsLoadedChecker INSTANCE = new IsLoadedChecker();

    IsLoadedChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<InstructionEntity> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.isLoaded());
    }
}

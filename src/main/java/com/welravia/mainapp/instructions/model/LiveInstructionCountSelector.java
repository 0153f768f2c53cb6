package com.welravia.mainapp.instructions.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.ResourceUtils;
import unnamed.InstructionRecord;
import unnamed.RealmRepository.FunctionApplier;
import unnamed.RealmRepository.PredicateAdapter;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

/**
 * Live count of instructions still waiting to upload, created or updated. It is recounted on every
 * change once the results are loaded.
 */
public final class LiveInstructionCountSelector extends zl4<Flowable<Integer>> implements Function1<Realm, Flowable<Integer>> {
    public LiveInstructionCountSelector() {
        super(1);
    }

    @Override
    public final Flowable<Integer> invoke(Realm realm) {
        c34.g(realm, "realm");
        RealmQuery where = realm.where(InstructionRecord.class);
        c34.f(where, "where(...)");
        Flowable map = ResourceUtils.group(where, PendingGroupFilter.INSTANCE).r().i().G(new PredicateAdapter(InstructionLoadedPredicate.INSTANCE)).T(new FunctionApplier(InstructionSizeSelector.INSTANCE));
        c34.f(map, "map(...)");
        return map;
    }
}

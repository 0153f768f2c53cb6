/*
 * Maps a loaded instruction result set to its row count. LiveInstructionCountSelector uses it so
 * each change to the pending rows emits the new number, for example 3 after a third row awaits
 * upload.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.InstructionRecord;
import unnamed.c34;
import unnamed.zl4;

public final class InstructionSizeSelector extends zl4<Integer> implements Function1<RealmResults<InstructionRecord>, Integer> {
    public static final InstructionSizeSelector INSTANCE = new InstructionSizeSelector();

    public InstructionSizeSelector() {
        super(1);
    }

    @Override
    public final Integer invoke(RealmResults<InstructionRecord> it) {
        c34.g(it, "it");
        return Integer.valueOf(it.size());
    }
}

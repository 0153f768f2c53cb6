/*
 * Maps a loaded result set of unsynced postings to its row count, which becomes the value
 * liveUnsyncedPostingCount emits after each change to the matching rows.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

public final class UnsyncedPostingsSize
        extends zl4<Integer> implements Function1<RealmResults<PostingEntity>, Integer> {

    public static final UnsyncedPostingsSize INSTANCE = new UnsyncedPostingsSize();

    @Override
    public final Integer invoke(final RealmResults<PostingEntity> it) {
        return it.size();
    }

    public UnsyncedPostingsSize() {
        super(1);
    }
}

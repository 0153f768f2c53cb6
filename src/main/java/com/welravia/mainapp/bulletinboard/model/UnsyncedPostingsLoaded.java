/*
 * Filter predicate for the unsynced-posting count. It passes a result set only once it has
 * finished loading, so the count is never taken from the unloaded initial emission.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

public final class UnsyncedPostingsLoaded
        extends zl4<Boolean> implements Function1<RealmResults<PostingEntity>, Boolean> {

    public static final UnsyncedPostingsLoaded INSTANCE = new UnsyncedPostingsLoaded();

    @Override
    public final Boolean invoke(final RealmResults<PostingEntity> it) {
        return it.isLoaded();
    }

    public UnsyncedPostingsLoaded() {
        super(1);
    }
}

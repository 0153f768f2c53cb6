/*
 * Filter predicate for the category posting query. It passes a result set only after it has
 * finished loading, so the list stream never emits the unloaded initial state.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

final class PostingsLoaded
        extends zl4<Boolean> implements Function1<RealmResults<PostingEntity>, Boolean> {

    public static final PostingsLoaded INSTANCE = new PostingsLoaded();

    @Override
    public final Boolean invoke(final RealmResults<PostingEntity> it) {
        return it.isLoaded();
    }

    PostingsLoaded() {
        super(1);
    }
}

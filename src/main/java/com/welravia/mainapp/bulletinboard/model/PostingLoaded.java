/*
 * Filter predicate for the by-id posting query. It passes a result set only once it has finished
 * loading, so the unloaded first emission never reaches the mapper.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

final class PostingLoaded
        extends zl4<Boolean> implements Function1<RealmResults<PostingEntity>, Boolean> {

    public static final PostingLoaded INSTANCE = new PostingLoaded();

    @Override
    public final Boolean invoke(final RealmResults<PostingEntity> it) {
        return it.isLoaded();
    }

    PostingLoaded() {
        super(1);
    }
}

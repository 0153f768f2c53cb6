/*
 * Selects postings still flagged created. pushNewPostings passes it to changeRemoteEntity, and
 * ApplyPostingRemoteId clears the flag once a push returns an identifier, so each posting leaves
 * this query after one successful push.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

final class NewPostingsQuery
        extends zl4<RealmQuery<PostingEntity>> implements Function1<Realm, RealmQuery<PostingEntity>> {

    public static final NewPostingsQuery INSTANCE = new NewPostingsQuery();

    @Override
    public final RealmQuery<PostingEntity> invoke(final Realm it) {
        final RealmQuery query = it.where(PostingEntity.class)
                .equalTo("isCreated", Boolean.TRUE);
        return query;
    }

    NewPostingsQuery() {
        super(1);
    }
}

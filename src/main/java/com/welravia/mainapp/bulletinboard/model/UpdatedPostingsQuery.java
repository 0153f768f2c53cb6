/*
 * Selects postings that are flagged updated but not flagged created; pushUpdatedPostings sends
 * these. Postings still flagged created go through pushNewPostings instead, even when edited.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import unnamed.zl4;

final class UpdatedPostingsQuery
        extends zl4<RealmQuery<PostingEntity>> implements Function1<Realm, RealmQuery<PostingEntity>> {

    public static final UpdatedPostingsQuery INSTANCE = new UpdatedPostingsQuery();

    @Override
    public final RealmQuery<PostingEntity> invoke(final Realm it) {
        final RealmQuery query = it.where(PostingEntity.class)
                .equalTo("isUpdated", Boolean.TRUE)
                .equalTo("isCreated", Boolean.FALSE);
        return query;
    }


    UpdatedPostingsQuery() {
        super(1);
    }
}

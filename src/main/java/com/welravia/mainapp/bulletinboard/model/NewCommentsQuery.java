/*
 * Selects comments still flagged created. pushNewComments passes it to changeRemoteEntity, and
 * ApplyCommentRemoteId clears the flag once a push returns an identifier.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.CommentEntity;
import unnamed.zl4;

final class NewCommentsQuery
        extends zl4<RealmQuery<CommentEntity>> implements Function1<Realm, RealmQuery<CommentEntity>> {

    public static final NewCommentsQuery INSTANCE = new NewCommentsQuery();

    @Override
    public final RealmQuery<CommentEntity> invoke(final Realm it) {
        final RealmQuery query = it.where(CommentEntity.class)
                .equalTo("isCreated", Boolean.TRUE);
        return query;
    }

    NewCommentsQuery() {
        super(1);
    }
}

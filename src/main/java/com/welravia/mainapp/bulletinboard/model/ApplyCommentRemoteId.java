/*
 * Write-back step that pushNewComments gives to changeRemoteEntity. After a comment is sent, a
 * Resource carrying the server's identifier stores that identifier on the comment and clears its
 * created flag.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.CommentEntity;
import unnamed.Resource;
import kotlin.Unit;
import unnamed.zl4;

final class ApplyCommentRemoteId
        extends zl4 implements Function3 {

    public static final ApplyCommentRemoteId INSTANCE = new ApplyCommentRemoteId();

    public final void applyCommentRemoteId(
            final CommentEntity comment,
            final Resource<String> resource,
            final Realm realm
    ) {
        final String remoteId = resource.getData();
        // Without data the comment keeps its created flag, so it still matches NewCommentsQuery.
        if (null != remoteId) {
            comment.setCreated(false);
            comment.setRemoteId(remoteId);
        }
    }

    @Override
    public Object invoke(Object comment, Object resource, Object realm) {
        applyCommentRemoteId((CommentEntity) comment, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }

    ApplyCommentRemoteId() {
        super(3);
    }
}

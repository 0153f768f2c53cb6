/*
 * Write-back step that pushNewPostings gives to changeRemoteEntity. When the Resource carries the
 * server's identifier, the posting drops its created and updated flags, stores that identifier,
 * and copies it into each of its comments.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.CommentEntity;
import unnamed.PostingEntity;
import unnamed.Resource;
import kotlin.Unit;
import unnamed.zl4;

final class ApplyPostingRemoteId
        extends zl4 implements Function3 {

    public static final ApplyPostingRemoteId INSTANCE = new ApplyPostingRemoteId();

    public final void applyPostingRemoteId(
            final PostingEntity posting,
            final Resource<String> resource,
            final Realm realm
    ) {

        final String remoteId = resource.getData();
        if (null != remoteId) {

            posting.setCreated(false);
            posting.setUpdated(false);
            posting.setRemoteId(remoteId);

            // addCommentToPosting copies the posting's remote id into a comment when the comment
            // is added. Comments added before this point therefore hold the earlier value until it
            // is rewritten here.
            final Iterable comments = posting.getComments();
            if ((comments != null)) {
                for (final Object r : (comments)) {
                    final CommentEntity it = (CommentEntity) r;
                    it.setPostingRemoteId(remoteId);
                }
            }
        }
    }

    @Override
    public Object invoke(Object posting, Object resource, Object realm) {
        applyPostingRemoteId((PostingEntity) posting, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }

    ApplyPostingRemoteId() {
        super(3);
    }
}

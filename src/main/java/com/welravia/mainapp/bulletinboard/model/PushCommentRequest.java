/*
 * Sends one locally created comment to the bulletin board API's create endpoint. pushNewComments
 * hands it to changeRemoteEntity, paired with ApplyCommentRemoteId, which reads a String
 * identifier from the result.
 */
package com.welravia.mainapp.bulletinboard.model;

import kotlin.jvm.functions.Function1;

import unnamed.ApiProvider;
import unnamed.BulletinBoardApi;
import unnamed.CommentEntity;
import io.reactivex.Single;
import unnamed.zl4;

final class PushCommentRequest
        extends zl4<Single<String>> implements Function1<CommentEntity, Single<String>> {

    public static final PushCommentRequest INSTANCE = new PushCommentRequest();

    @Override
    public final Single<String> invoke(final CommentEntity it) {
        BulletinBoardApi api = ApiProvider.INSTANCE.getBulletinBoardApi();
        return api.createComment(it);
    }

    PushCommentRequest() {
        super(1);
    }
}

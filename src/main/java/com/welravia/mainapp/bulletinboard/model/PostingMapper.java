/*
 * Maps one posting entity to its model, with its category resolved, through the repository's
 * private toPosting and the Realm given at construction. PostingsToModels applies it to each
 * posting in a loaded result set.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import unnamed.PostingEntity;
import unnamed.zl4;

final class PostingMapper
        extends zl4<BulletinBoardPosting> implements Function1<PostingEntity, BulletinBoardPosting> {

    final Realm realm;

    @Override
    public final BulletinBoardPosting invoke(final PostingEntity it) {
        return BulletinBoardRepository.accessToPosting(BulletinBoardRepository.INSTANCE, it, realm);
    }

    PostingMapper(Realm realm) {
        super(1);
        this.realm = realm;
    }
}

/*
 * Turns the result set of a by-id posting query into one posting model, using the first row and
 * resolving its category on the Realm given at construction.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import unnamed.PostingEntity;
import kotlin.collections.CollectionsKt;
import unnamed.zl4;

final class PostingFirstMapper
        extends zl4<BulletinBoardPosting> implements Function1<RealmResults<PostingEntity>, BulletinBoardPosting> {

    final Realm realm;

    @Override
    public final BulletinBoardPosting invoke(final RealmResults<PostingEntity> it) {
        // Only the first row is used; an empty result set leads to the placeholder below.
        final PostingEntity firstPosting = CollectionsKt.firstOrNull(it);
        BulletinBoardPosting posting = null;
        if (null != firstPosting) {
            posting = BulletinBoardRepository.accessToPosting(
                    BulletinBoardRepository.INSTANCE,
                    firstPosting,
                    realm
            );
        }
        // The placeholder is built with "invalid_id", so subscribers get a value instead of null
        // when the posting is missing.
        return posting != null ? posting : new BulletinBoardPosting(false, "invalid_id", null, null, false, false, false, null, null, null, null, null, null, null, false, false, null, null, null, 524285, null);
    }

    PostingFirstMapper(Realm realm) {
        super(1);
        this.realm = realm;
    }
}

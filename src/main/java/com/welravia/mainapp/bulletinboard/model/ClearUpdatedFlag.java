/*
 * Write-back step that pushUpdatedPostings gives to changeRemoteEntity. It clears the posting's
 * updated flag after its update has been sent.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.PostingEntity;
import unnamed.Resource;
import kotlin.Unit;
import unnamed.zl4;

final class ClearUpdatedFlag
        extends zl4 implements Function3 {

    public static final ClearUpdatedFlag INSTANCE = new ClearUpdatedFlag();

    public final void clearUpdatedFlag(
            final PostingEntity posting,
            final Resource<Boolean> resource,
            final Realm realm
    ) {

        final Boolean updated = resource.getData();
        // Only a data value of true clears the flag. False or null keep the posting selected by
        // UpdatedPostingsQuery and shielded from replacePostings.
        if (null != updated && updated) {
            posting.setUpdated(false);
        }
    }

    @Override
    public Object invoke(Object posting, Object resource, Object realm) {
        clearUpdatedFlag((PostingEntity) posting, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }

    ClearUpdatedFlag() {
        super(3);
    }
}

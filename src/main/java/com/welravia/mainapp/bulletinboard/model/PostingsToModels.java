package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import unnamed.PostingEntity;
import unnamed.bt6;
import unnamed.d13;
import unnamed.zl4;

final class PostingsToModels
        extends zl4<bt6<? extends List<? extends BulletinBoardPosting>>>
        implements Function1<RealmResults<PostingEntity>, bt6<? extends List<? extends BulletinBoardPosting>>> {

    /**
     * Held for PostingMapper, which looks up each posting's category in this Realm. It has to stay
     * open while postings are mapped.
     */
    final Realm realm;

    @Override
    public final bt6<? extends List<BulletinBoardPosting>> invoke(final RealmResults<PostingEntity> it) {
        final d13 results = d13.P(it);

        final Function1 mapper = new PostingMapper(realm);

        return results.T(o -> mapWith(mapper, o)).o0().H();
    }

    PostingsToModels(Realm realm) {
        super(1);
        this.realm = realm;
    }

    private static final BulletinBoardPosting mapWith(Function1 tmp0, Object p1) {
        return (BulletinBoardPosting) tmp0.invoke(p1);
    }
}

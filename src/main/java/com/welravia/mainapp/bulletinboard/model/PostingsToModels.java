package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import unnamed.PostingEntity;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import unnamed.zl4;

final class PostingsToModels
        extends zl4<Publisher<? extends List<? extends BulletinBoardPosting>>>
        implements Function1<RealmResults<PostingEntity>, Publisher<? extends List<? extends BulletinBoardPosting>>> {

    /**
     * Held for PostingMapper, which looks up each posting's category in this Realm. It has to stay
     * open while postings are mapped.
     */
    final Realm realm;

    @Override
    public final Publisher<? extends List<BulletinBoardPosting>> invoke(final RealmResults<PostingEntity> it) {
        final Flowable results = Flowable.P(it);

        final Function1 mapper = new PostingMapper(realm);

        return results.map(o -> mapWith(mapper, o)).toList().toFlowable();
    }

    PostingsToModels(Realm realm) {
        super(1);
        this.realm = realm;
    }

    private static final BulletinBoardPosting mapWith(Function1 tmp0, Object p1) {
        return (BulletinBoardPosting) tmp0.invoke(p1);
    }
}

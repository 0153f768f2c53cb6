/*
 * Live stream of one posting looked up by local id. An asynchronous query is filtered until
 * loaded, and each emission is mapped to a model through PostingFirstMapper. livePosting creates
 * one instance per requested id.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import unnamed.PostingEntity;
import io.reactivex.Flowable;
import unnamed.zl4;

final class PostingByIdLiveQuery
        extends zl4<Flowable<BulletinBoardPosting>> implements Function1<Realm, Flowable<BulletinBoardPosting>> {

    final String postingId;

    private static final boolean filterWith(Function1 tmp0, Object p1) {
        return (Boolean) tmp0.invoke(p1);
    }

    @Override
    public final Flowable<BulletinBoardPosting> invoke(final Realm realm) {
        final Flowable observable = realm.where(PostingEntity.class)
                .equalTo("localId", postingId)
                .findAllAsync()
                .asFlowable();
        final Function1 predicate = PostingLoaded.INSTANCE;
        final Flowable filtered = observable.filter(o -> filterWith(predicate, o));
        final Function1 mapper = new PostingFirstMapper(realm);

        // Uses map rather than flatMap because every loaded emission gives exactly one posting:
        // the placeholder when no row has the id, such as after the posting is deleted.
        final Flowable mapped = filtered.map(o -> mapWith(mapper, o));

        return mapped;
    }

    PostingByIdLiveQuery(String postingId) {
        super(1);
        this.postingId = postingId;
    }

    private static final BulletinBoardPosting mapWith(Function1 tmp0, Object p1) {
        return (BulletinBoardPosting) tmp0.invoke(p1);
    }
}

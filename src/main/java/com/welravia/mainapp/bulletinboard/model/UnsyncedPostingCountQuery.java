/*
 * Live count of postings with unsent local work: those flagged created or updated, or having any
 * comment flagged created. liveUnsyncedPostingCount passes a new instance to getLiveEntities. The
 * asynchronous results are filtered until loaded and then mapped to their size.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.FunctionApplier;
import unnamed.PostingEntity;
import unnamed.PredicateAdapter;
import unnamed.ResourceUtils;
import io.reactivex.Flowable;
import unnamed.zl4;

public final class UnsyncedPostingCountQuery
        extends zl4<Flowable<Integer>>
        implements Function1<Realm, Flowable<Integer>> {

    @Override
    public final Flowable<Integer> invoke(
            final Realm realm
    ) {

        final RealmQuery query = realm.where(PostingEntity.class);
        final RealmQuery groupedQuery = ResourceUtils.group(query, UnsyncedPostingsFilter.INSTANCE);
        // A link condition on comments matches a posting if any of its comments is flagged
        // created. Postings are counted, not comments, so one posting with three unsent comments
        // adds one.
        groupedQuery.or().equalTo("comments.isCreated", Boolean.TRUE);
        final Flowable results = groupedQuery.findAllAsync().asFlowable();
        final UnsyncedPostingsLoaded predicate = UnsyncedPostingsLoaded.INSTANCE;
        final Flowable filtered = results.filter(new PredicateAdapter(predicate));
        final UnsyncedPostingsSize mapper = UnsyncedPostingsSize.INSTANCE;
        final Flowable mapped = filtered.map(new FunctionApplier(mapper));

        return mapped;
    }

    public UnsyncedPostingCountQuery() {
        super(1);
    }
}

/*
 * Adds the condition "isCreated or isUpdated" to a posting query. UnsyncedPostingCountQuery
 * applies it through ResourceUtils.group before adding an or condition on unsent comments.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import kotlin.Unit;
import unnamed.zl4;

public final class UnsyncedPostingsFilter
        extends zl4 implements Function1 {

    public static final UnsyncedPostingsFilter INSTANCE = new UnsyncedPostingsFilter();

    public final void filterUnsynced(RealmQuery<PostingEntity> query) {
        Boolean flag = Boolean.TRUE;
        query.equalTo("isCreated", flag);
        query.or();
        query.equalTo("isUpdated", flag);
    }

    @Override
    public Object invoke(Object query) {
        filterUnsynced((RealmQuery) query);
        return Unit.INSTANCE;
    }

    public UnsyncedPostingsFilter() {
        super(1);
    }
}

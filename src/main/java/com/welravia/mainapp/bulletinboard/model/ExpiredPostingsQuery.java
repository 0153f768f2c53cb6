/*
 * Adds the condition "expireDate is null or later than now" to a posting query.
 * observePostingItems applies it through ResourceUtils.group so only unexpired postings are
 * listed.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.jvm.functions.Function1;

import unnamed.PostingEntity;
import kotlin.Unit;
import unnamed.zl4;

final class ExpiredPostingsQuery
        extends zl4 implements Function1 {

    public static final ExpiredPostingsQuery INSTANCE = new ExpiredPostingsQuery();

    public final void filterExpired(RealmQuery<PostingEntity> query) {
        query.isNull("expireDate");
        query.or();
        // Now is read once, when the condition is added, so the cut-off stays fixed for the life
        // of the query.
        query.greaterThan("expireDate", new Date());
    }

    @Override
    public Object invoke(Object query) {
        filterExpired((RealmQuery) query);
        return Unit.INSTANCE;
    }

    ExpiredPostingsQuery() {
        super(1);
    }

}

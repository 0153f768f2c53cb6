/*
 * Captures the category ids for livePostingsByCategories and, given a Realm, returns the live
 * posting list from observePostingItems via the static bridge. An empty array means every posting
 * that has a category.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardPosting;
import io.reactivex.Flowable;
import unnamed.zl4;

final class PostingsByCategoriesLiveQuery
        extends zl4<Flowable<List<BulletinBoardPosting>>> implements Function1<Realm, Flowable<List<BulletinBoardPosting>>> {

    final String[] categoryIds;

    @Override
    public final Flowable<List<BulletinBoardPosting>> invoke(final Realm it) {
        return BulletinBoardRepository.accessObservePostingItems(BulletinBoardRepository.INSTANCE,
                this.categoryIds,
                it);
    }

    PostingsByCategoriesLiveQuery(String[] categoryIds) {
        super(1);
        this.categoryIds = categoryIds;
    }
}

/*
 * Given an open Realm, returns the live announcement stream by forwarding to the repository's
 * private observeAnnouncementItems through its static access bridge. liveAnnouncements hands the
 * shared INSTANCE to getLiveEntities.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementOld;
import io.reactivex.Flowable;
import unnamed.zl4;

final class AnnouncementsLiveQuery
        extends zl4<Flowable<List<AnnouncementOld>>> implements Function1<Realm, Flowable<List<AnnouncementOld>>> {

    public static final AnnouncementsLiveQuery INSTANCE = new AnnouncementsLiveQuery();

    @Override
    public final Flowable<List<AnnouncementOld>> invoke(final Realm it) {
        return BulletinBoardRepository.accessObserveAnnouncementItems(BulletinBoardRepository.INSTANCE, it);
    }

    AnnouncementsLiveQuery() {
        super(1);
    }
}

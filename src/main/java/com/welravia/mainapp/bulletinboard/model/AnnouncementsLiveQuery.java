package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementOld;
import unnamed.d13;
import unnamed.zl4;

final class AnnouncementsLiveQuery
        extends zl4<d13<List<AnnouncementOld>>> implements Function1<Realm, d13<List<AnnouncementOld>>> {

    public static final AnnouncementsLiveQuery INSTANCE = new AnnouncementsLiveQuery();

    /**
     * Builds the announcement stream on whichever Realm getLiveEntities supplies.
     */
    @Override
    public final d13<List<AnnouncementOld>> invoke(final Realm it) {
        return BulletinBoardRepository.accessObserveAnnouncementItems(BulletinBoardRepository.INSTANCE, it);
    }

    AnnouncementsLiveQuery() {
        super(1);
    }
}

package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementEntity;
import unnamed.AnnouncementOld;
import unnamed.bt6;
import unnamed.d13;
import unnamed.zl4;

final class AnnouncementsToItems
        extends zl4<bt6<? extends List<? extends AnnouncementOld>>>
        implements Function1<RealmResults<AnnouncementEntity>, bt6<? extends List<? extends AnnouncementOld>>> {

    public static final AnnouncementsToItems INSTANCE = new AnnouncementsToItems();

    /**
     * For each loaded result set, builds one AnnouncementOld per stored announcement through
     * AnnouncementMapper.
     */
    @Override
    public final bt6<? extends List<AnnouncementOld>> invoke(final RealmResults<AnnouncementEntity> it) {
        final d13 results = d13.P(it);

        final Function1 mapper = AnnouncementMapper.INSTANCE;

        return results.T(o -> mapWith(mapper, o)).o0().H();
    }

    AnnouncementsToItems() {
        super(1);
    }

    private static final AnnouncementOld mapWith(Function1 tmp0, Object p1) {
        return (AnnouncementOld) tmp0.invoke(p1);
    }
}

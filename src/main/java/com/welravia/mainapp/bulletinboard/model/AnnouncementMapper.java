/*
 * Converts one stored announcement entity into an AnnouncementOld model. AnnouncementsToItems
 * applies the shared INSTANCE to every element of a loaded result set to build the announcement
 * list.
 */
package com.welravia.mainapp.bulletinboard.model;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementEntity;
import unnamed.AnnouncementOld;
import unnamed.zl4;

final class AnnouncementMapper
        extends zl4<AnnouncementOld> implements Function1<AnnouncementEntity, AnnouncementOld> {

    public static final AnnouncementMapper INSTANCE = new AnnouncementMapper();

    @Override
    public final AnnouncementOld invoke(final AnnouncementEntity it) {
        return new AnnouncementOld(it);
    }

    AnnouncementMapper() {
        super(1);
    }
}

/*
 * Filter predicate for the asynchronous announcement query. It returns true only once the
 * RealmResults has finished loading, so the not-yet-loaded emission of findAllAsync is dropped
 * before anything is mapped.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementEntity;
import unnamed.zl4;

final class AnnouncementsLoaded
        extends zl4<Boolean> implements Function1<RealmResults<AnnouncementEntity>, Boolean> {

    public static final AnnouncementsLoaded INSTANCE = new AnnouncementsLoaded();

    @Override
    public final Boolean invoke(final RealmResults<AnnouncementEntity> it) {
        return it.isLoaded();
    }

    AnnouncementsLoaded() {
        super(1);
    }
}

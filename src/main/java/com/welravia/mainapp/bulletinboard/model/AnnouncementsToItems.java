package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementEntity;
import unnamed.AnnouncementOld;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import unnamed.zl4;

final class AnnouncementsToItems
        extends zl4<Publisher<? extends List<? extends AnnouncementOld>>>
        implements Function1<RealmResults<AnnouncementEntity>, Publisher<? extends List<? extends AnnouncementOld>>> {

    public static final AnnouncementsToItems INSTANCE = new AnnouncementsToItems();

    /**
     * For each loaded result set, builds one AnnouncementOld per stored announcement through
     * AnnouncementMapper.
     */
    @Override
    public final Publisher<? extends List<AnnouncementOld>> invoke(final RealmResults<AnnouncementEntity> it) {
        final Flowable results = Flowable.P(it);

        final Function1 mapper = AnnouncementMapper.INSTANCE;

        return results.map(o -> mapWith(mapper, o)).toList().toFlowable();
    }

    AnnouncementsToItems() {
        super(1);
    }

    private static final AnnouncementOld mapWith(Function1 tmp0, Object p1) {
        return (AnnouncementOld) tmp0.invoke(p1);
    }
}

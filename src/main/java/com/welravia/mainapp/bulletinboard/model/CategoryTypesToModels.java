package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardCategoryType;
import unnamed.CategoryTypeEntity;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import unnamed.zl4;

final class CategoryTypesToModels
        extends zl4<Publisher<? extends List<BulletinBoardCategoryType>>>
        implements Function1<RealmResults<CategoryTypeEntity>, Publisher<? extends List<BulletinBoardCategoryType>>> {

    /**
     * The Realm is held because each type's categories are queried from it during mapping. It must
     * stay open for as long as the stream emits.
     */
    final Realm realm;

    @Override
    public final Publisher<? extends List<BulletinBoardCategoryType>> invoke(final RealmResults<CategoryTypeEntity> it) {
        final Flowable results = Flowable.P(it);

        final Function1 mapper = new CategoryTypeMapper(realm);

        return results.map(o -> mapWith(mapper, o)).toList().toFlowable();
    }

    CategoryTypesToModels(Realm realm) {
        super(1);
        this.realm = realm;
    }

    private static final BulletinBoardCategoryType mapWith(Function1 tmp0, Object p1) {
        return (BulletinBoardCategoryType) tmp0.invoke(p1);
    }
}

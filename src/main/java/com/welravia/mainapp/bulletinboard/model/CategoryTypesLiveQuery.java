package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardCategoryType;
import unnamed.d13;
import unnamed.ed3;

final class CategoryTypesLiveQuery
        extends ed3 implements Function1<Realm, d13<List<BulletinBoardCategoryType>>> {

    /**
     * Function reference to getBulletinBoardCategoryTypes on the receiver. The name and signature
     * strings in the constructor must match that method if it changes.
     */
    @Override
    public final d13<List<BulletinBoardCategoryType>> invoke(final Realm realm) {
        return BulletinBoardRepository.accessGetBulletinBoardCategoryTypes((BulletinBoardRepository) this.receiver, realm);
    }

    CategoryTypesLiveQuery(Object receiver) {
        super(1, receiver, BulletinBoardRepository.class, "getBulletinBoardCategoryTypes", "getBulletinBoardCategoryTypes(Lio/realm/Realm;)Lio/reactivex/Flowable;", 0);
    }
}

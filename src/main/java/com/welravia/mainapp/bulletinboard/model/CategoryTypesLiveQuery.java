package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardCategoryType;
import io.reactivex.Flowable;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CategoryTypesLiveQuery
        extends FunctionReferenceImpl implements Function1<Realm, Flowable<List<BulletinBoardCategoryType>>> {

    /**
     * Function reference to getBulletinBoardCategoryTypes on the receiver. The name and signature
     * strings in the constructor must match that method if it changes.
     */
    @Override
    public final Flowable<List<BulletinBoardCategoryType>> invoke(final Realm realm) {
        return BulletinBoardRepository.accessGetBulletinBoardCategoryTypes((BulletinBoardRepository) this.receiver, realm);
    }

    CategoryTypesLiveQuery(Object receiver) {
        super(1, receiver, BulletinBoardRepository.class, "getBulletinBoardCategoryTypes", "getBulletinBoardCategoryTypes(Lio/realm/Realm;)Lio/reactivex/Flowable;", 0);
    }
}

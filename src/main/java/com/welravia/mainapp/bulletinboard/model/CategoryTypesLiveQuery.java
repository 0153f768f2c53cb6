/*
 * Kotlin function reference bound to a repository receiver. Invoking it with a Realm calls that
 * receiver's getBulletinBoardCategoryTypes through the static access bridge, yielding the live
 * list of active category types. liveCategoryTypes builds it with the repository itself.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardCategoryType;
import io.reactivex.Flowable;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CategoryTypesLiveQuery
        extends FunctionReferenceImpl implements Function1 {

    public final Flowable<List<BulletinBoardCategoryType>> invoke(final Realm realm) {
        return BulletinBoardRepository.accessGetBulletinBoardCategoryTypes((BulletinBoardRepository) this.receiver, realm);
    }

    // FunctionReferenceImpl implements the raw Function, so Function1 is taken raw and hands on here.
    @Override
    public Object invoke(Object realm) {
        return invoke((Realm) realm);
    }

    CategoryTypesLiveQuery(Object receiver) {
        // The name and JVM signature strings describe the referenced method and should follow it
        // if it is renamed.
        super(1, receiver, BulletinBoardRepository.class, "getBulletinBoardCategoryTypes", "getBulletinBoardCategoryTypes(Lio/realm/Realm;)Lio/reactivex/Flowable;", 0);
    }
}

/*
 * Filter predicate for the asynchronous category type query. It passes a RealmResults only once it
 * has finished loading, dropping the initial unloaded emission of findAllAsync.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.CategoryTypeEntity;
import unnamed.zl4;

final class CategoryTypesLoaded
        extends zl4<Boolean> implements Function1<RealmResults<CategoryTypeEntity>, Boolean> {

    public static final CategoryTypesLoaded INSTANCE = new CategoryTypesLoaded();

    @Override
    public final Boolean invoke(final RealmResults<CategoryTypeEntity> it) {
        return it.isLoaded();
    }

    CategoryTypesLoaded() {
        super(1);
    }
}

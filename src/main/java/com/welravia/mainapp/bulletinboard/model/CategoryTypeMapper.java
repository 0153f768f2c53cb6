/*
 * Builds the model for one category type and fills its categories with those whose typeLocalId
 * equals the type's local id, queried on the Realm given at construction. CategoryTypesToModels
 * creates one mapper for each loaded result set and applies it to every type in that set.
 */
package com.welravia.mainapp.bulletinboard.model;

import io.realm.Realm;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import unnamed.BulletinBoardCategoryType;
import unnamed.CategoryTypeEntity;
import kotlin.collections.CollectionsKt;
import unnamed.zl4;

final class CategoryTypeMapper
        extends zl4<BulletinBoardCategoryType> implements Function1<CategoryTypeEntity, BulletinBoardCategoryType> {

    final Realm realm;

    @Override
    public final BulletinBoardCategoryType invoke(final CategoryTypeEntity it) {
        final BulletinBoardCategoryType categoryType = new BulletinBoardCategoryType(it);

        categoryType.setCategories(CollectionsKt.toMutableList((Collection) BulletinBoardRepository.accessFindCategoriesOf(
                BulletinBoardRepository.INSTANCE,
                it.getLocalId(),
                realm)));

        return categoryType;
    }

    CategoryTypeMapper(Realm realm) {
        super(1);
        this.realm = realm;
    }
}

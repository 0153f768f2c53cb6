/*
 * Wraps CategoryMappers.toCalendarCategory as a one-argument Kotlin function over Realm objects.
 */
package com.welravia.mainapp.calendar.model;

import unnamed.ArityLambda;

import io.realm.RealmObject;

import kotlin.jvm.functions.Function1;

public final class CategoryMapper extends ArityLambda implements Function1 {
   public CategoryMapper() {
      super(1);
   }

   /**
    * The argument must be a CategoryEntity; any other RealmObject fails here with
    * ClassCastException.
    */
   public final Object invoke(RealmObject it) {
      return CategoryMappers.toCalendarCategory((CategoryEntity) it);
   }

   @Override
   public Object invoke(Object value) {
      return invoke((RealmObject) value);
   }
}

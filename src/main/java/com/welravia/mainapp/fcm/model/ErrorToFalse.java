/*
 * Replaces any error with false, so in the created-status stream a missing registration or a
 * failure reads as not created.
 */
package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.c34;
import unnamed.zl4;

final class ErrorToFalse extends zl4<Boolean> implements Function1<Throwable, Boolean> {
   public static final ErrorToFalse INSTANCE = new ErrorToFalse();

   ErrorToFalse() {
      super(1);
   }

   @Override
   public final Boolean invoke(Throwable error) {
      c34.g(error, "it");
      return false;
   }
}

/*
 * Replaces any error with false, the same as ErrorToFalse, so in the registered-status stream a
 * missing registration reads as not registered.
 */
package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.c34;
import unnamed.zl4;

final class ErrorToFalseAlt extends zl4<Boolean> implements Function1<Throwable, Boolean> {
   public static final ErrorToFalseAlt INSTANCE = new ErrorToFalseAlt();

   ErrorToFalseAlt() {
      super(1);
   }

   @Override
   public final Boolean invoke(Throwable error) {
      c34.g(error, "it");
      return false;
   }
}

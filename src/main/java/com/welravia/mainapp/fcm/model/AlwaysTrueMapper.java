package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zl4;

/**
 * Emits true for any registration. Only whether a registration exists matters here, not its
 * fields.
 */
final class AlwaysTrueMapper extends zl4<bt6<? extends Boolean>> implements Function1<DeviceRegistration, bt6<? extends Boolean>> {
   public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

   AlwaysTrueMapper() {
      super(1);
   }

   @Override
   public final bt6<? extends Boolean> invoke(DeviceRegistration registration) {
      c34.g(registration, "it");
      return d13.S(true);
   }
}

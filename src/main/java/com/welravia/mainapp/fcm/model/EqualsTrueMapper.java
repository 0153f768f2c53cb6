package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zl4;

/**
 * Maps a registration to whether its enabled value equals true. A null enabled value does not
 * count as true.
 */
final class EqualsTrueMapper extends zl4<bt6<? extends Boolean>> implements Function1<DeviceRegistration, bt6<? extends Boolean>> {
   public static final EqualsTrueMapper INSTANCE = new EqualsTrueMapper();

   EqualsTrueMapper() {
      super(1);
   }

   @Override
   public final bt6<? extends Boolean> invoke(DeviceRegistration registration) {
      c34.g(registration, "it");
      return d13.S(c34.b(registration.getEnabled(), true));
   }
}

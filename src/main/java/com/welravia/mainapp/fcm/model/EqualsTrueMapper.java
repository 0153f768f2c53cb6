package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

/**
 * Maps a registration to whether its enabled value equals true. A null enabled value does not
 * count as true.
 */
final class EqualsTrueMapper extends zl4<Publisher<? extends Boolean>> implements Function1<DeviceRegistration, Publisher<? extends Boolean>> {
   public static final EqualsTrueMapper INSTANCE = new EqualsTrueMapper();

   EqualsTrueMapper() {
      super(1);
   }

   @Override
   public final Publisher<? extends Boolean> invoke(DeviceRegistration registration) {
      c34.g(registration, "it");
      return Flowable.S(c34.b(registration.getEnabled(), true));
   }
}

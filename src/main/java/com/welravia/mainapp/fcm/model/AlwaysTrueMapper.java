/*
 * Maps any device registration to a one-item stream holding true. The registered-status stream
 * uses it, so it reports true whenever a registration record exists, whatever that record's fields
 * hold.
 */
package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

final class AlwaysTrueMapper extends zl4<Publisher<? extends Boolean>> implements Function1<DeviceRegistration, Publisher<? extends Boolean>> {
   public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

   AlwaysTrueMapper() {
      super(1);
   }

   @Override
   public final Publisher<? extends Boolean> invoke(DeviceRegistration registration) {
      c34.g(registration, "it");
      // None of the argument's fields are read; only the arrival of a registration matters.
      return Flowable.just(true);
   }
}

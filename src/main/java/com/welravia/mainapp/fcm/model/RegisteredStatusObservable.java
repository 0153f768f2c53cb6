package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zl4;

final class RegisteredStatusObservable extends zl4<d13<Boolean>> implements Function1<Realm, d13<Boolean>> {
   public static final RegisteredStatusObservable INSTANCE = new RegisteredStatusObservable();

   RegisteredStatusObservable() {
      super(1);
   }

   /**
    * True whenever a registration is stored, whatever its enabled flag. Errors such as a missing
    * record give false.
    */
   @Override
   public final d13<Boolean> invoke(Realm realm) {
      c34.g(realm, "it");
      d13 observable = DeviceRegistrationStore.getRegistrationObservable(DeviceRegistrationStore.INSTANCE, realm);
      Function1 mapper = AlwaysTrueMapper.INSTANCE;
      observable = observable.K(o -> (bt6) mapper.invoke(o));
      Function1 fallback = ErrorToFalseAlt.INSTANCE;
      observable = observable.a0(o -> (Boolean) fallback.invoke(o));
      c34.f(observable, "onErrorReturn(...)");
      return observable;
   }
}

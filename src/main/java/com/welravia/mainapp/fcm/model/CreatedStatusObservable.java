package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zl4;

final class CreatedStatusObservable extends zl4<d13<Boolean>> implements Function1<Realm, d13<Boolean>> {
   public static final CreatedStatusObservable INSTANCE = new CreatedStatusObservable();

   CreatedStatusObservable() {
      super(1);
   }

   /**
    * Reports the stored enabled flag. Any error, including a missing registration, gives false
    * rather than ending the stream.
    */
   @Override
   public final d13<Boolean> invoke(Realm realm) {
      c34.g(realm, "it");
      d13 observable = DeviceRegistrationStore.getRegistrationObservable(DeviceRegistrationStore.INSTANCE, realm);
      Function1 mapper = EqualsTrueMapper.INSTANCE;
      observable = observable.K(o -> (bt6) mapper.invoke(o));
      Function1 fallback = ErrorToFalse.INSTANCE;
      observable = observable.a0(o -> (Boolean) fallback.invoke(o));
      c34.f(observable, "onErrorReturn(...)");
      return observable;
   }
}

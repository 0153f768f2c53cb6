/*
 * Builds the stream behind observeRegistered: the store's live registration stream with each
 * registration mapped to true. When no registration is stored the resolver emits an error, and
 * onErrorReturn turns that error into one false.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

final class RegisteredStatusObservable extends zl4<Flowable<Boolean>> implements Function1<Realm, Flowable<Boolean>> {
   public static final RegisteredStatusObservable INSTANCE = new RegisteredStatusObservable();

   RegisteredStatusObservable() {
      super(1);
   }

   @Override
   public final Flowable<Boolean> invoke(Realm realm) {
      c34.g(realm, "it");
      Flowable observable = DeviceRegistrationStore.getRegistrationObservable(DeviceRegistrationStore.INSTANCE, realm);
      Function1 mapper = AlwaysTrueMapper.INSTANCE;
      observable = observable.flatMap(o -> (Publisher) mapper.invoke(o));
      Function1 fallback = ErrorToFalseAlt.INSTANCE;
      // After emitting that false the stream completes, so a registration saved later is not
      // reported on this subscription.
      observable = observable.onErrorReturn(o -> (Boolean) fallback.invoke(o));
      c34.f(observable, "onErrorReturn(...)");
      return observable;
   }
}

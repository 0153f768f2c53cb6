/*
 * Builds the stream behind observeCreated. It takes the store's live registration stream and maps
 * each registration to a Boolean derived from its enabled value. A missing registration, or any
 * other upstream error, becomes false.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import unnamed.zl4;

final class CreatedStatusObservable extends zl4<Flowable<Boolean>> implements Function1<Realm, Flowable<Boolean>> {
   public static final CreatedStatusObservable INSTANCE = new CreatedStatusObservable();

   CreatedStatusObservable() {
      super(1);
   }

   @Override
   public final Flowable<Boolean> invoke(Realm realm) {
      c34.g(realm, "it");
      Flowable observable = DeviceRegistrationStore.getRegistrationObservable(DeviceRegistrationStore.INSTANCE, realm);
      Function1 mapper = EqualsTrueMapper.INSTANCE;
      observable = observable.flatMap(o -> (Publisher) mapper.invoke(o));
      Function1 fallback = ErrorToFalse.INSTANCE;
      // onErrorReturn emits that single false and then completes the stream, so records saved
      // later are not reported on this subscription.
      observable = observable.onErrorReturn(o -> (Boolean) fallback.invoke(o));
      c34.f(observable, "onErrorReturn(...)");
      return observable;
   }
}

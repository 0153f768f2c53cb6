package com.welravia.mainapp.fcm.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.DeviceRegistrationRecord;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import kotlin.collections.CollectionsKt;
import unnamed.zl4;

final class RegistrationResolver extends zl4<Publisher<? extends DeviceRegistration>> implements Function1<RealmResults<DeviceRegistrationRecord>, Publisher<? extends DeviceRegistration>> {
   public static final RegistrationResolver INSTANCE = new RegistrationResolver();

   RegistrationResolver() {
      super(1);
   }

   @Override
   public final Publisher<? extends DeviceRegistration> invoke(RealmResults<DeviceRegistrationRecord> results) {
      c34.g(results, "it");
      DeviceRegistrationRecord record = (DeviceRegistrationRecord)CollectionsKt.firstOrNull(results);
      Object observable;
      if (record != null) {
         observable = Flowable.S(new DeviceRegistration(record));
         if (observable != null) {
            return (Publisher)observable;
         }
      }

      // Reached when there is no record. This error is what the status observables turn into
      // false.
      observable = Flowable.error(new Throwable("Device Registration Not Found"));
      return (Publisher)observable;
   }
}

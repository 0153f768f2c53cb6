package com.welravia.mainapp.fcm.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.DeviceRegistrationRecord;
import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.zc1;
import unnamed.zl4;

final class RegistrationResolver extends zl4<bt6<? extends DeviceRegistration>> implements Function1<RealmResults<DeviceRegistrationRecord>, bt6<? extends DeviceRegistration>> {
   public static final RegistrationResolver INSTANCE = new RegistrationResolver();

   RegistrationResolver() {
      super(1);
   }

   @Override
   public final bt6<? extends DeviceRegistration> invoke(RealmResults<DeviceRegistrationRecord> results) {
      c34.g(results, "it");
      DeviceRegistrationRecord record = (DeviceRegistrationRecord)zc1.Z(results);
      Object observable;
      if (record != null) {
         observable = d13.S(new DeviceRegistration(record));
         if (observable != null) {
            return (bt6)observable;
         }
      }

      // Reached when there is no record. This error is what the status observables turn into
      // false.
      observable = d13.E(new Throwable("Device Registration Not Found"));
      return (bt6)observable;
   }
}

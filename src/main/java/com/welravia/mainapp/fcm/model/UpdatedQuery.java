/*
 * Builds the Realm query for records changed locally that already exist on the server, meaning
 * they are flagged updated and not created.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistrationRecord;
import unnamed.c34;
import unnamed.zl4;

final class UpdatedQuery extends zl4<RealmQuery<DeviceRegistrationRecord>> implements Function1<Realm, RealmQuery<DeviceRegistrationRecord>> {
   public static final UpdatedQuery INSTANCE = new UpdatedQuery();

   UpdatedQuery() {
      super(1);
   }

   @Override
   public final RealmQuery<DeviceRegistrationRecord> invoke(Realm realm) {
      c34.g(realm, "it");
      // Requiring isCreated to be false leaves records still awaiting creation to the create path,
      // whose copier clears both flags.
      RealmQuery query = realm.where(DeviceRegistrationRecord.class).equalTo("isUpdated", true).equalTo("isCreated", false);
      c34.f(query, "equalTo(...)");
      return query;
   }
}

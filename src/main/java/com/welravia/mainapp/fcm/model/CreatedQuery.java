/*
 * Builds the Realm query for registration records still flagged as created locally.
 * loadCreatedRegistrations hands it to changeRemoteEntity together with the create submitter and
 * the full-field copier.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistrationRecord;
import unnamed.c34;
import unnamed.zl4;

final class CreatedQuery extends zl4<RealmQuery<DeviceRegistrationRecord>> implements Function1<Realm, RealmQuery<DeviceRegistrationRecord>> {
   public static final CreatedQuery INSTANCE = new CreatedQuery();

   CreatedQuery() {
      super(1);
   }

   @Override
   public final RealmQuery<DeviceRegistrationRecord> invoke(Realm realm) {
      c34.g(realm, "it");
      // Only isCreated is tested, so a record flagged both created and updated is selected here
      // and not by the update query.
      RealmQuery query = realm.where(DeviceRegistrationRecord.class).equalTo("isCreated", true);
      c34.f(query, "equalTo(...)");
      return query;
   }
}

/*
 * Copies only the enabled flag from the server's registration into the local record and clears its
 * updated flag, so the record drops out of the update query. The untyped invoke casts its
 * arguments, forwards them and returns Unit.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.DeviceRegistrationRecord;
import unnamed.Resource;
import unnamed.c34;
import kotlin.Unit;
import unnamed.zl4;

final class UpdatedFieldCopier extends zl4 implements Function3 {
   public static final UpdatedFieldCopier INSTANCE = new UpdatedFieldCopier();

   UpdatedFieldCopier() {
      super(3);
   }

   public final void invoke(DeviceRegistrationRecord record, Resource<DeviceRegistrationRecord> resource, Realm realm) {
      c34.g(resource, "resource");
      c34.g(realm, "<anonymous parameter 2>");
      DeviceRegistrationRecord remote = (DeviceRegistrationRecord)resource.getData();
      // When the resource has no data, the updated flag stays set and the record still matches the
      // update query.
      if (remote != null) {
         record.setUpdated(false);
         record.setEnabled(remote.getEnabled());
      }

   }

   @Override
   public Object invoke(Object record, Object resource, Object realm) {
      this.invoke((DeviceRegistrationRecord) record, (Resource) resource, (Realm) realm);
      return Unit.INSTANCE;
   }
}

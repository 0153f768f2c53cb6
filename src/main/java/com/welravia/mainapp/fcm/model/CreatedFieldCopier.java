/*
 * Copies the server's registration, taken from the resource's data, into the local record and
 * clears the record's created and updated flags. The record then matches neither the created query
 * nor the updated query. The untyped three-argument invoke casts its arguments, forwards them to
 * the typed one and returns Unit.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.DeviceRegistrationRecord;
import unnamed.Resource;
import unnamed.c34;
import kotlin.Unit;
import unnamed.zl4;

final class CreatedFieldCopier extends zl4 implements Function3 {
   public static final CreatedFieldCopier INSTANCE = new CreatedFieldCopier();

   CreatedFieldCopier() {
      super(3);
   }

   public final void invoke(DeviceRegistrationRecord record, Resource<DeviceRegistrationRecord> resource, Realm realm) {
      c34.g(resource, "resource");
      // The realm argument is not used for the copy.
      c34.g(realm, "<anonymous parameter 2>");
      DeviceRegistrationRecord remote = (DeviceRegistrationRecord)resource.getData();
      // A resource without data leaves the record untouched, so its flags stay set and it still
      // matches the created query.
      if (remote != null) {
         record.setCreated(false);
         record.setUpdated(false);
         record.setDeviceType(remote.getDeviceType());
         record.setAppVersion(remote.getAppVersion());
         record.setDeviceName(remote.getDeviceName());
         record.setDeviceToken(remote.getDeviceToken());
         record.setDeviceId(remote.getDeviceId());
         record.setOsVersion(remote.getOsVersion());
         record.setRegistrationId(remote.getRegistrationId());
         record.setUserId(remote.getUserId());
         record.setEnabled(remote.getEnabled());
      }

   }

   @Override
   public Object invoke(Object record, Object resource, Object realm) {
      this.invoke((DeviceRegistrationRecord) record, (Resource) resource, (Realm) realm);
      return Unit.INSTANCE;
   }
}

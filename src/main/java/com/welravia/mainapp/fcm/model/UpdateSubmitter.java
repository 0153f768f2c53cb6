/*
 * Sends an updated registration through the remote repository's update call. It passes the
 * record's enabled value and a freshly fetched registration token, not the token stored on the
 * record.
 */
package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.AutoSyncManager;
import unnamed.DeviceRegistrationRecord;
import unnamed.DeviceRegistrationRepository;
import unnamed.c34;
import io.reactivex.Single;
import unnamed.zl4;

final class UpdateSubmitter extends zl4<Single<DeviceRegistrationRecord>> implements Function1<DeviceRegistrationRecord, Single<DeviceRegistrationRecord>> {
   public static final UpdateSubmitter INSTANCE = new UpdateSubmitter();

   UpdateSubmitter() {
      super(1);
   }

   @Override
   public final Single<DeviceRegistrationRecord> invoke(DeviceRegistrationRecord record) {
      // blockingGet holds the calling thread until the token Single emits and rethrows its error
      // if it fails, so this step has to run off the main thread.
      String token = AutoSyncManager.getRegistrationToken().blockingGet();
      DeviceRegistrationRepository repository = DeviceRegistrationRepository.INSTANCE;
      boolean enabled = c34.b(record.getEnabled(), true);
      c34.d(token);
      return repository.updateDeviceRegistration(enabled, token);
   }
}

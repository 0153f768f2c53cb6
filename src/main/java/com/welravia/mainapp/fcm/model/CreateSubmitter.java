/*
 * Submits a locally created registration record through the remote repository's create call and
 * returns the pending result. loadCreatedRegistrations uses it as the submit step.
 */
package com.welravia.mainapp.fcm.model;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistrationRecord;
import unnamed.DeviceRegistrationRepository;
import unnamed.c34;
import io.reactivex.Single;
import unnamed.zl4;

final class CreateSubmitter extends zl4<Single<DeviceRegistrationRecord>> implements Function1<DeviceRegistrationRecord, Single<DeviceRegistrationRecord>> {
   public static final CreateSubmitter INSTANCE = new CreateSubmitter();

   CreateSubmitter() {
      super(1);
   }

   @Override
   public final Single<DeviceRegistrationRecord> invoke(DeviceRegistrationRecord record) {
      DeviceRegistrationRepository repository = DeviceRegistrationRepository.INSTANCE;
      c34.d(record);
      // The Single is not subscribed here; whoever runs the submit step triggers the request by
      // subscribing.
      return repository.createDeviceRegistration(record);
   }
}

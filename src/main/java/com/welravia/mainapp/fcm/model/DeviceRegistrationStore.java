package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.DeviceRegistrationRecord;
import unnamed.RealmRepository;
import unnamed.Resource;
import unnamed.au2;
import unnamed.bt6;
import unnamed.c34;
import unnamed.d13;
import unnamed.fc8;
import unnamed.ResourceUtils;
import unnamed.x26;

/**
 * Singleton store for the device registration. Its create and update paths each pair a query with
 * a submitter and a field copier.
 */
public final class DeviceRegistrationStore extends RealmRepository {
   public static final DeviceRegistrationStore INSTANCE = new DeviceRegistrationStore();

   private DeviceRegistrationStore() {
   }

   /**
    * Selects records with isCreated set, sends each through CreateSubmitter, and copies the
    * returned fields back with CreatedFieldCopier.
    */
   public final fc8<List<Resource<DeviceRegistrationRecord>>> loadCreatedRegistrations() {
      return this.changeRemoteEntity(CreatedQuery.INSTANCE, CreateSubmitter.INSTANCE, CreatedFieldCopier.INSTANCE);
   }

   /**
    * Selects records with isUpdated set and isCreated clear, so a record still waiting to be
    * created is never sent as an update.
    */
   public final fc8<List<Resource<DeviceRegistrationRecord>>> loadUpdatedRegistrations() {
      return this.changeRemoteEntity(UpdatedQuery.INSTANCE, UpdateSubmitter.INSTANCE, UpdatedFieldCopier.INSTANCE);
   }

   /**
    * Shared source for observeRegistered and observeCreated. Stored records go through
    * LoadedFilter, then RegistrationResolver, which errors when no record exists.
    */
   private final d13<DeviceRegistration> buildRegistrationObservable(Realm realm) {
      d13 results = realm.where(DeviceRegistrationRecord.class).findAllAsync().asFlowable();
      Function1 loadedFilter = LoadedFilter.INSTANCE;
      d13 loaded = results.G(o -> (Boolean) loadedFilter.invoke(o));
      Function1 resolver = RegistrationResolver.INSTANCE;
      d13 registrations = loaded.K(o -> (bt6) resolver.invoke(o));
      c34.f(registrations, "flatMap(...)");
      return registrations;
   }

   // Gives the status lambdas access to the private observable builder.
   public static final d13 getRegistrationObservable(DeviceRegistrationStore store, Realm realm) {
      return store.buildRegistrationObservable(realm);
   }

   public final void saveRegistration(DeviceRegistration deviceRegistration) {
      c34.g(deviceRegistration, "deviceRegistration");
      // This instance stays open through the async transaction and is closed in the success
      // callback.
      Realm realm = Realm.getDefaultInstance();
      realm.executeTransactionAsync(transactionRealm -> replaceRegistration(deviceRegistration, transactionRealm), () -> enqueueCreateWorker(realm));
   }

   /**
    * Runs inside the transaction. Every stored record is deleted before the new one is written, so
    * the new registration replaces any earlier one.
    */
   private static void replaceRegistration(DeviceRegistration deviceRegistration, Realm realm) {
      realm.delete(DeviceRegistrationRecord.class);
      realm.insertOrUpdate(new DeviceRegistrationRecord(deviceRegistration));
   }

   /**
    * Runs as the success callback, so the create request is built only after the replacement is
    * committed.
    */
   private static void enqueueCreateWorker(Realm realm) {
      x26 request = CreateDeviceRegistrationWorker.Companion.buildWorkRequest();
      ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", au2.APPEND, request);
      realm.close();
   }

   public final d13<Boolean> observeRegistered() {
      return this.getLiveEntities((Function1)RegisteredStatusObservable.INSTANCE);
   }

   public final d13<Boolean> observeCreated() {
      return this.getLiveEntities((Function1)CreatedStatusObservable.INSTANCE);
   }

   /**
    * Flags the stored record as updated and schedules the update worker once the transaction
    * succeeds.
    */
   public final void setSynced(boolean enabled) {
      Realm realm = Realm.getDefaultInstance();
      realm.executeTransactionAsync(transactionRealm -> markUpdated(enabled, transactionRealm), () -> enqueueUpdateWorker(realm));
   }

   /**
    * With no stored record nothing changes, but the transaction still succeeds and the update
    * worker is still enqueued.
    */
   private static void markUpdated(boolean enabled, Realm realm) {
      DeviceRegistrationRecord record = (DeviceRegistrationRecord) realm.where(DeviceRegistrationRecord.class).findFirst();
      if (record != null) {
         record.setUpdated(true);
         record.setEnabled(enabled);
      }
   }

   private static void enqueueUpdateWorker(Realm realm) {
      x26 request = UpdateDeviceRegistrationWorker.Companion.buildWorkRequest();
      ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", au2.APPEND, request);
      realm.close();
   }
}

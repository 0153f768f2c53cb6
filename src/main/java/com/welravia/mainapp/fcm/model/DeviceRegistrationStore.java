package com.welravia.mainapp.fcm.model;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistration;
import unnamed.DeviceRegistrationRecord;
import unnamed.RealmRepository;
import unnamed.Resource;
import androidx.work.ExistingWorkPolicy;
import org.reactivestreams.Publisher;
import unnamed.c34;
import io.reactivex.Flowable;
import io.reactivex.Single;
import unnamed.ResourceUtils;
import androidx.work.OneTimeWorkRequest;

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
   public final Single<List<Resource<DeviceRegistrationRecord>>> loadCreatedRegistrations() {
      return this.changeRemoteEntity(CreatedQuery.INSTANCE, CreateSubmitter.INSTANCE, CreatedFieldCopier.INSTANCE);
   }

   /**
    * Selects records with isUpdated set and isCreated clear, so a record still waiting to be
    * created is never sent as an update.
    */
   public final Single<List<Resource<DeviceRegistrationRecord>>> loadUpdatedRegistrations() {
      return this.changeRemoteEntity(UpdatedQuery.INSTANCE, UpdateSubmitter.INSTANCE, UpdatedFieldCopier.INSTANCE);
   }

   /**
    * Shared source for observeRegistered and observeCreated. Stored records go through
    * LoadedFilter, then RegistrationResolver, which errors when no record exists.
    */
   private final Flowable<DeviceRegistration> buildRegistrationObservable(Realm realm) {
      Flowable results = realm.where(DeviceRegistrationRecord.class).r().i();
      Function1 loadedFilter = LoadedFilter.INSTANCE;
      Flowable loaded = results.filter(o -> (Boolean) loadedFilter.invoke(o));
      Function1 resolver = RegistrationResolver.INSTANCE;
      Flowable registrations = loaded.flatMap(o -> (Publisher) resolver.invoke(o));
      c34.f(registrations, "flatMap(...)");
      return registrations;
   }

   // Gives the status lambdas access to the private observable builder.
   public static final Flowable getRegistrationObservable(DeviceRegistrationStore store, Realm realm) {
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
      realm.U0(new DeviceRegistrationRecord(deviceRegistration));
   }

   /**
    * Runs as the success callback, so the create request is built only after the replacement is
    * committed.
    */
   private static void enqueueCreateWorker(Realm realm) {
      OneTimeWorkRequest request = CreateDeviceRegistrationWorker.Companion.buildWorkRequest();
      ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
      realm.close();
   }

   public final Flowable<Boolean> observeRegistered() {
      return this.getLiveEntities((Function1)RegisteredStatusObservable.INSTANCE);
   }

   public final Flowable<Boolean> observeCreated() {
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
      DeviceRegistrationRecord record = (DeviceRegistrationRecord) realm.where(DeviceRegistrationRecord.class).s();
      if (record != null) {
         record.setUpdated(true);
         record.setEnabled(enabled);
      }
   }

   private static void enqueueUpdateWorker(Realm realm) {
      OneTimeWorkRequest request = UpdateDeviceRegistrationWorker.Companion.buildWorkRequest();
      ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
      realm.close();
   }
}

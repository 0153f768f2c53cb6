/*
 * A filter predicate that passes only Realm results that have finished loading, so the
 * registration stream never inspects an async query's snapshot before its data is present.
 */
package com.welravia.mainapp.fcm.model;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

import unnamed.DeviceRegistrationRecord;
import unnamed.c34;
import unnamed.zl4;

final class LoadedFilter extends zl4<Boolean> implements Function1<RealmResults<DeviceRegistrationRecord>, Boolean> {
   public static final LoadedFilter INSTANCE = new LoadedFilter();

   LoadedFilter() {
      super(1);
   }

   @Override
   public final Boolean invoke(RealmResults<DeviceRegistrationRecord> results) {
      c34.g(results, "it");
      return results.isLoaded();
   }
}

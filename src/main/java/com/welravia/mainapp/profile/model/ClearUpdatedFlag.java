/*
 * Callback that observeChangedPreferences hands to the repository delegate to reset isUpdated on a
 * handled preferences row, so UpdatedQueryBuilder stops selecting it and mergeRemotePreferences
 * may again replace it with server data. The generic invoke casts its three arguments and returns
 * Unit; the change set and the Realm are checked for null but otherwise unused.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.Preconditions;
import unnamed.NotificationPreferencesRealm;
import kotlin.Unit;
import unnamed.Resource;
import unnamed.UploadResult;
import unnamed.KotlinLambda;

final class ClearUpdatedFlag extends KotlinLambda implements Function3 {

    public static final ClearUpdatedFlag INSTANCE = new ClearUpdatedFlag();

    ClearUpdatedFlag() {
        super(3);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        clearUpdatedFlag((NotificationPreferencesRealm) o, (Resource<UploadResult>) o1,
                (Realm) o2);

        return Unit.INSTANCE;
    }

    public final void clearUpdatedFlag(NotificationPreferencesRealm preferences,
                                       Resource<UploadResult> changeSet,
                                       Realm realm) {
        Preconditions.checkNotNullParameter(changeSet, "<anonymous parameter 1>");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");

        preferences.setUpdated(false);
    }
}

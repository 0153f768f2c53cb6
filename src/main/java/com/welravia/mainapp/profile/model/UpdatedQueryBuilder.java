/*
 * Builds the Realm query that observeChangedPreferences hands to the repository delegate to find
 * preferences waiting for upload: every NotificationPreferencesRealm whose isUpdated flag is true,
 * the flag writePreferences sets on save. Created and not-created rows match alike, because only
 * isUpdated is tested.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.NotificationPreferencesRealm;
import unnamed.KotlinLambda;

final class UpdatedQueryBuilder extends KotlinLambda<RealmQuery<NotificationPreferencesRealm>>
        implements Function1<Realm, RealmQuery<NotificationPreferencesRealm>> {

    public static final UpdatedQueryBuilder INSTANCE = new UpdatedQueryBuilder();

    UpdatedQueryBuilder() {
        super(1);
    }

    @Override
    public final RealmQuery<NotificationPreferencesRealm> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");

        RealmQuery destination = it.where(NotificationPreferencesRealm.class);
        destination = destination.equalTo("isUpdated", Boolean.TRUE);

        Preconditions.checkNotNullExpressionValue(destination, "equalTo(...)");
        return destination;
    }
}

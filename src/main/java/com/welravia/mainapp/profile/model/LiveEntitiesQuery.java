/*
 * Wraps a store reference as a Realm-to-Flowable function, which the store hands to the
 * repository's getLiveEntities. When invoked with a Realm, it returns the store's filtered and
 * mapped preferences stream for that Realm.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.NotificationPreferences;
import io.reactivex.Flowable;
import unnamed.Preconditions;

final class LiveEntitiesQuery extends KotlinLambda<Flowable<NotificationPreferences>> implements Function1<Realm, Flowable<NotificationPreferences>> {

	LiveEntitiesQuery(NotificationPreferencesStore notificationPreferencesStore) {
		super(1);
		this.store = notificationPreferencesStore;
	}

	@Override
	public final Flowable<NotificationPreferences> invoke(final Realm it) {
		Preconditions.checkNotNullParameter(it, "it");
		return NotificationPreferencesStore.queryPreferences(this.store, it);
	}

	final NotificationPreferencesStore store;
}

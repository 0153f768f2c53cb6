package com.welravia.mainapp.profile.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.NotificationPreferences;
import unnamed.Observable;
import unnamed.Preconditions;

/**
 * bridges a Realm handed in by the repository to the store's preference query, keeping the store
 * to reach its private query method
 */
final class LiveEntitiesQuery extends KotlinLambda<Observable<NotificationPreferences>> implements Function1<Realm, Observable<NotificationPreferences>> {

	LiveEntitiesQuery(NotificationPreferencesStore notificationPreferencesStore) {
		super(1);
		this.store = notificationPreferencesStore;
	}

	@Override
	public final Observable<NotificationPreferences> invoke(final Realm it) {
		Preconditions.checkNotNullParameter(it, "it");
		return NotificationPreferencesStore.queryPreferences(this.store, it);
	}

	final NotificationPreferencesStore store;
}

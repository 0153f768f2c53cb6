/*
 * Given a Realm, builds a query for NotificationPreferenceEntity rows whose isUpdated field is
 * true. The store passes the single INSTANCE to the repository so it can find entities with local
 * changes that have not been sent.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.NotificationPreferenceEntity;
import unnamed.Preconditions;

final class UpdatedPreferencesQuery extends KotlinLambda<RealmQuery<NotificationPreferenceEntity>> implements Function1<Realm, RealmQuery<NotificationPreferenceEntity>> {

	UpdatedPreferencesQuery() {
		super(1);
	}

	public static final UpdatedPreferencesQuery INSTANCE = new UpdatedPreferencesQuery();

	@Override
	public final RealmQuery<NotificationPreferenceEntity> invoke(Realm it) {
		Preconditions.checkNotNullParameter(it, "it");
		RealmQuery query = it.where(NotificationPreferenceEntity.class).equalTo("isUpdated", Boolean.TRUE);
		Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
		return query;
	}
}

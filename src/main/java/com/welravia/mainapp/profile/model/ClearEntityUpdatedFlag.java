/*
 * Clears the isUpdated mark on a NotificationPreferenceEntity. NotificationPreferencesStore passes
 * the single INSTANCE to the repository as the step that resets the flag when pushing updates. The
 * Resource and Realm arguments must be non-null but are otherwise unused.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

import unnamed.Resource;
import unnamed.KotlinLambda;
import unnamed.NotificationPreferenceEntity;
import unnamed.Preconditions;
import kotlin.Unit;

final class ClearEntityUpdatedFlag extends KotlinLambda implements Function3 {

	ClearEntityUpdatedFlag() {
		super(3);
	}

	public static final ClearEntityUpdatedFlag INSTANCE = new ClearEntityUpdatedFlag();

	public final void clearUpdated(NotificationPreferenceEntity notificationPreferenceEntity, Resource<Unit> completion, Realm realm) {
		Preconditions.checkNotNullParameter(completion, "<anonymous parameter 1>");
		Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
		notificationPreferenceEntity.setUpdated(false);
	}

	@Override
	public Object invoke(Object object, Object object2, Object object3) {
		// Casts the three generic arguments in order: entity, Resource, Realm.
		this.clearUpdated((NotificationPreferenceEntity) object, (Resource) object2, (Realm) object3);
		return Unit.INSTANCE;
	}
}

/*
 * Filter predicate for the live preferences stream: it passes an entity only when it is both
 * loaded and still valid, dropping the not-yet-loaded first emission of an async lookup.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.NotificationPreferenceEntity;
import unnamed.Preconditions;

final class ValidLoadedFilter extends KotlinLambda<Boolean> implements Function1<NotificationPreferenceEntity, Boolean> {

	ValidLoadedFilter() {
		super(1);
	}

	public static final ValidLoadedFilter INSTANCE = new ValidLoadedFilter();

	@Override
	public final Boolean invoke(NotificationPreferenceEntity it) {
		Preconditions.checkNotNullParameter(it, "it");
		return it.isLoaded() && it.isValid();
	}
}

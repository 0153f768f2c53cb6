/*
 * Filter for the live preferences stream: it passes a stored preferences object only after its
 * async query has loaded and only while the object is still valid in Realm.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.NotificationPreferencesRealm;
import unnamed.KotlinLambda;

final class ValidPreferenceFilter extends KotlinLambda<Boolean> implements Function1<NotificationPreferencesRealm, Boolean> {

    public static final ValidPreferenceFilter INSTANCE = new ValidPreferenceFilter();

    ValidPreferenceFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(NotificationPreferencesRealm it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded() && it.isValid();
    }
}

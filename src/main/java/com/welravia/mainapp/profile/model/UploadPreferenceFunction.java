/*
 * Uploads one changed preferences row for observeChangedPreferences and returns the web service's
 * Single of UploadResult. The service is fetched from ServiceLocator on every call instead of from
 * the repository's own field, and a null row fails the null check before uploadPreferences is
 * called.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import io.reactivex.Single;
import unnamed.NotificationPreferencesRealm;
import unnamed.UploadResult;
import unnamed.ServiceLocator;
import unnamed.NotificationPreferencesWebService;
import unnamed.KotlinLambda;

final class UploadPreferenceFunction extends KotlinLambda<Single<UploadResult>> implements
        Function1<NotificationPreferencesRealm, Single<UploadResult>> {

    public static final UploadPreferenceFunction INSTANCE = new UploadPreferenceFunction();

    UploadPreferenceFunction() {
        super(1);
    }

    @Override
    public final Single<UploadResult> invoke(NotificationPreferencesRealm preferences) {
        NotificationPreferencesWebService webService = ServiceLocator.instance.getWebService();
        Preconditions.checkNotNull(preferences);

        return webService.uploadPreferences(preferences);
    }
}

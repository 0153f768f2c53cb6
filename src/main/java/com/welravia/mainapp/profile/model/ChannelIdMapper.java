/*
 * Turns a NotificationChannel into its id so writePreferences can join a delivery type's enabled
 * channels into one ", "-separated selectedChannels string.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.KotlinLambda;

final class ChannelIdMapper extends KotlinLambda<CharSequence> implements
        Function1<NotificationChannel, CharSequence> {

    public static final ChannelIdMapper INSTANCE = new ChannelIdMapper();

    ChannelIdMapper() {
        super(1);
    }

    @Override
    public final CharSequence invoke(NotificationChannel it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.getId();
    }
}

/*
 * Turns a NotificationChannel into its id so writePreferences can join an alert type's enabled
 * channels into one ", "-separated selectedChannels string.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.KotlinLambda;

final class ChannelIdMapperAlt extends KotlinLambda<CharSequence> implements
        Function1<NotificationChannel, CharSequence> {

    public static final ChannelIdMapperAlt INSTANCE = new ChannelIdMapperAlt();

    ChannelIdMapperAlt() {
        super(1);
    }

    @Override
    public final CharSequence invoke(NotificationChannel it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.getId();
    }
}

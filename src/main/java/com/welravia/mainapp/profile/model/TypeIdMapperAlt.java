/*
 * Turns a Frequency into its id so writePreferences can join an alert type's distinct frequencies
 * into one ", "-separated frequency string.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.KotlinLambda;

final class TypeIdMapperAlt extends KotlinLambda<CharSequence> implements
        Function1<Frequency, CharSequence> {

    public static final TypeIdMapperAlt INSTANCE = new TypeIdMapperAlt();

    TypeIdMapperAlt() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Frequency it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.getId();
    }
}

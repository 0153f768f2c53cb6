/*
 * Turns a Frequency into its id so writePreferences can join a delivery type's distinct
 * frequencies into one ", "-separated string.
 */
package com.welravia.mainapp.profile.model;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.KotlinLambda;

final class TypeIdMapper extends KotlinLambda<CharSequence> implements
        Function1<Frequency, CharSequence> {

    public static final TypeIdMapper INSTANCE = new TypeIdMapper();

    TypeIdMapper() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Frequency it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.getId();
    }
}

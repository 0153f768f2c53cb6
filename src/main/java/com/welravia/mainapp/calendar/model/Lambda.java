package com.welravia.mainapp.calendar.model;

import java.io.Serializable;

/**
 * The base these files give their Kotlin lambdas (kotlin.jvm.internal.Lambda): the arity only. Kotlin's
 * own class is generic over the result and brings kotlin.Function with it; extended without type
 * arguments, as the files do, javac cannot join it with the typed Function1/Function3 they implement.
 */
abstract class Lambda implements Serializable {
    private final int arity;

    Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}

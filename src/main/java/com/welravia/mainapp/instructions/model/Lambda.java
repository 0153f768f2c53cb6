package com.welravia.mainapp.instructions.model;

import java.io.Serializable;

/**
 * kotlin.jvm.internal.Lambda as this package's raw {@code extends Lambda implements Function1<..>}
 * mappers use it. Taken raw, Kotlin's generic Lambda brings the raw Function interface, which javac
 * will not join with the Function1 they implement; this keeps what the mappers use of it, the arity.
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

/*
 * A Function0 whose invocation does nothing and returns Unit. updateInstructionDefault substitutes
 * it when the caller's default mask leaves out the completion callback.
 */
package com.welravia.mainapp.instructions.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda implements Function0 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}

package unnamed;

import kotlin.jvm.functions.Function1;

final class DisposableEffect implements s37 {
    private final Function1<jd2, id2> effectFactory;
    private id2 disposable;

    public DisposableEffect(
        Function1<? super jd2, ? extends id2> effectFactory
    ) {
        this.effectFactory = (Function1<jd2, id2>) effectFactory;
    }

    @Override
    public void onRemembered() {
        // The effect is created only here; its result is kept so it can be disposed later.
        this.disposable = this.effectFactory.invoke(
                yl2.h()
        );
    }

    @Override
    public void onForgotten() {
        id2 current = this.disposable;
        if (current != null) {
            current.dispose();
        }

        // Cleared so a second onForgotten does not dispose again.
        this.disposable = null;
    }

    @Override
    public void onAbandoned() {
    }
}

package unnamed;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.RememberObserver;
import kotlin.jvm.functions.Function1;

final class DisposableEffect implements RememberObserver {
    private final Function1<DisposableEffectScope, DisposableEffectResult> effectFactory;
    private DisposableEffectResult disposable;

    public DisposableEffect(
        Function1<? super DisposableEffectScope, ? extends DisposableEffectResult> effectFactory
    ) {
        this.effectFactory = (Function1<DisposableEffectScope, DisposableEffectResult>) effectFactory;
    }

    @Override
    public void onRemembered() {
        // The effect is created only here; its result is kept so it can be disposed later.
        // The runtime's one shared scope is private to it; a scope holds no state, so a new one
        // serves the same.
        this.disposable = this.effectFactory.invoke(
                new DisposableEffectScope()
        );
    }

    @Override
    public void onForgotten() {
        DisposableEffectResult current = this.disposable;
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

package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Caches one instance after the first e call. b passes it to the onClose callback, then clears it,
 * so the next e creates a new one.
 */
public final class CachedSingleInstance<T> extends k04<T> {
    private T instance;

    public CachedSingleInstance(yf0<T> beanDefinition) {
        super(beanDefinition);
        c34.g(beanDefinition, "beanDefinition");
    }

    private final T getInstanceOrThrow() {
        T t = this.instance;
        if (t == null) {
            throw new IllegalStateException("Single instance created couldn't return value".toString());
        }
        return t;
    }

    @Override
    public T a(h04 context) {
        c34.g(context, "context");
        // Calls super.a only while nothing is cached. Otherwise the cached instance is returned.
        return this.instance == null ? super.a(context) : getInstanceOrThrow();
    }

    @Override
    public void b(pv7 scope) {
        Function1 onClose = f().a().a();
        if (onClose != null) {
            // onClose may receive null when no instance has been created.
            onClose.invoke(this.instance);
        }
        this.instance = null;
    }

    @Override
    public void d() {
        k04.c(this, null, 1, null);
    }

    public boolean hasInstance(h04 context) {
        return this.instance != null;
    }

    @Override
    public T e(h04 context) {
        c34.g(context, "context");
        // The block checks hasInstance again, so creation is skipped if an instance already exists
        // when it runs.
        gl4.a.g(this, new wb3() {
            @Override
            public Object invoke() {
                final CachedSingleInstance<T> cachedSingleInstance = CachedSingleInstance.this;
                if (!cachedSingleInstance.hasInstance(context)) {
                    cachedSingleInstance.instance = cachedSingleInstance.a(context);
                }
                return nc9.a;
            }
        });
        // Throws IllegalStateException if the block left no instance, for example when creation
        // produced null.
        return getInstanceOrThrow();
    }
}

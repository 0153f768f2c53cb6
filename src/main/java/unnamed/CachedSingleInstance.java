package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.InstanceContext;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.scope.Scope;

/**
 * Caches one instance after the first get call. drop passes it to the onClose callback, then clears
 * it, so the next get creates a new one.
 */
public final class CachedSingleInstance<T> extends InstanceFactory<T> {
    private T instance;

    public CachedSingleInstance(BeanDefinition<T> beanDefinition) {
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
    public T create(InstanceContext context) {
        c34.g(context, "context");
        // Calls super.create only while nothing is cached. Otherwise the cached instance is returned.
        return this.instance == null ? super.create(context) : getInstanceOrThrow();
    }

    @Override
    public void drop(Scope scope) {
        Function1 onClose = getBeanDefinition().getCallbacks().getOnClose();
        if (onClose != null) {
            // onClose may receive null when no instance has been created.
            onClose.invoke(this.instance);
        }
        this.instance = null;
    }

    @Override
    public void dropAll() {
        drop(null);
    }

    @Override
    public boolean isCreated(InstanceContext context) {
        return this.instance != null;
    }

    @Override
    public T get(InstanceContext context) {
        c34.g(context, "context");
        // The block checks isCreated again, so creation is skipped if an instance already exists
        // when it runs.
        // KoinPlatformTools.synchronized (a Java keyword, so not callable by name) holds this
        // monitor while the block runs.
        synchronized (this) { new Function0() {
            @Override
            public Object invoke() {
                final CachedSingleInstance<T> cachedSingleInstance = CachedSingleInstance.this;
                if (!cachedSingleInstance.isCreated(context)) {
                    cachedSingleInstance.instance = cachedSingleInstance.create(context);
                }
                return Unit.INSTANCE;
            }
        }.invoke(); }
        // Throws IllegalStateException if the block left no instance, for example when creation
        // produced null.
        return getInstanceOrThrow();
    }
}

/*
 * Registers two singleton definitions, for kc6 and a69, in a Koin Module under the root scope
 * qualifier. DomainModules hands INSTANCE to ModuleDSLKt.module, which runs invoke with the new
 * Module. Each registration builds a BeanDefinition with no extra qualifier and no secondary
 * types, then wraps it in a SingleInstanceFactory. That factory is indexed under its primary type
 * and, when the module is created at start, also queued for eager creation.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

final class ModuleDefinition extends zl4 implements Function1 {
    public static final ModuleDefinition INSTANCE = new ModuleDefinition();

    /**
     * Passes 1, the parameter count of invoke, to zl4.
     */
    ModuleDefinition() {
        super(1);
    }

    public final void define(Module module) {
        ProviderFactory providerFactory = ProviderFactory.INSTANCE;
        ScopeRegistry.Companion qualifiers = ScopeRegistry.Companion;
        StringQualifier qualifier = qualifiers.getRootScopeQualifier();

        Kind kind = Kind.Singleton;

        List secondaryTypes = CollectionsKt.emptyList();
        // The null argument is the optional qualifier; ProviderFactory.INSTANCE builds the
        // instance, and SingleInstanceFactory keeps that one instance for later lookups.
        BeanDefinition<?> definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(kc6.class), null, providerFactory, kind, secondaryTypes);

        SingleInstanceFactory factory = new SingleInstanceFactory(definition);
        module.indexPrimaryType(factory);
        // Only a module built with createdAtStart true queues the factory, so kc6 is then made at
        // startup rather than on first lookup.
        if (module.get_createdAtStart())    module.prepareForCreationAtStart(factory);
        new KoinDefinition(module, factory);




        SecondaryProviderFactory secondaryFactory = SecondaryProviderFactory.INSTANCE;
        StringQualifier secondaryQualifier = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        // Same steps as for kc6, with SecondaryProviderFactory as the provider.
        BeanDefinition<?> definition2 = new BeanDefinition(secondaryQualifier, Reflection.getOrCreateKotlinClass(a69.class), null, secondaryFactory, kind, secondaryTypes2);
        // Reassigning factory loses nothing, since the kc6 factory is already indexed in module.
        factory = new SingleInstanceFactory(definition2);
        module.indexPrimaryType(factory);
        if (module.get_createdAtStart())    module.prepareForCreationAtStart(factory);
        new KoinDefinition(module, factory);

    }


    @Override
    public Object invoke(Object module) {
       // The cast expects a Module argument; anything else throws ClassCastException.
       this.define((Module) module);
            // Invocation as a Function1 always yields Unit.INSTANCE after defining the module.
            return Unit.INSTANCE;

    }
}

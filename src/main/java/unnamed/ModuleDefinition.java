package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;

final class ModuleDefinition extends zl4 implements Function1 {
    public static final ModuleDefinition INSTANCE = new ModuleDefinition();

    ModuleDefinition() {
        super(1);
    }

    /**
     * Registers two singletons, kc6 and a69, each without secondary types. They are built by
     * ProviderFactory and SecondaryProviderFactory respectively.
     */
    public final void define(gc5 module) {
        ProviderFactory providerFactory = ProviderFactory.INSTANCE;
        uv7.a qualifiers = uv7.e;
        jm8 qualifier = qualifiers.a();

        mk4 kind = mk4.Singleton;

        List secondaryTypes = CollectionsKt.emptyList();
        yf0<?> definition = new yf0(qualifier, Reflection.getOrCreateKotlinClass(kc6.class), null, providerFactory, kind, secondaryTypes);

        vc8 factory = new vc8(definition);
        module.f(factory);
        // Each factory always goes to f, and also to g only when e() holds.
        if (module.e())    module.g(factory);
        new bl4(module, factory);




        SecondaryProviderFactory secondaryFactory = SecondaryProviderFactory.INSTANCE;
        jm8 secondaryQualifier = qualifiers.a();
        List secondaryTypes2 = CollectionsKt.emptyList();
        yf0<?> definition2 = new yf0(secondaryQualifier, Reflection.getOrCreateKotlinClass(a69.class), null, secondaryFactory, kind, secondaryTypes2);
        factory = new vc8(definition2);
        module.f(factory);
        if (module.e())    module.g(factory);
        new bl4(module, factory);

    }


    @Override
    public Object invoke(Object module) {
       this.define((gc5) module);
            // Invocation as a Function1 always yields Unit.INSTANCE after defining the module.
            return Unit.INSTANCE;

    }
}

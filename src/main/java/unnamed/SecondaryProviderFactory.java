/*
 * Koin provider for a69: each invoke ignores its scope and parameters and returns a new a69 built
 * from x20.a_4.j(). ModuleDefinition registers it as a singleton.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class SecondaryProviderFactory  extends zl4<a69> implements Function2<Scope, ParametersHolder, a69> {
    public static final SecondaryProviderFactory INSTANCE = new SecondaryProviderFactory();

    SecondaryProviderFactory() {
        super(2);
    }

    @Override
    public final a69 invoke(Scope scope, ParametersHolder parameters) {
        return new a69(x20.a_4.j());
    }

}

/*
 * Koin provider for kc6: each invoke ignores scope and parameters and builds a new kc6 from
 * x20.a_4.j() and a new pc0.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class ProviderFactory extends zl4<kc6> implements Function2<Scope, ParametersHolder, kc6> {
    public static final ProviderFactory INSTANCE = new ProviderFactory();

    ProviderFactory() {
        super(2);
    }

    @Override
    public final kc6 invoke(Scope scope, ParametersHolder parameters) {
        return new kc6(x20.a_4.j(), new pc0());
    }
}

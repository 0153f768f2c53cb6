package unnamed;

import kotlin.jvm.functions.Function2;

final class SecondaryProviderFactory  extends zl4<a69> implements Function2<pv7, j86, a69> {
    public static final SecondaryProviderFactory INSTANCE = new SecondaryProviderFactory();

    SecondaryProviderFactory() {
        super(2);
    }

    @Override
    public final a69 invoke(pv7 scope, j86 parameters) {
        // Scope and parameters are ignored. Each call builds a new a69 from x20.a_4.j().
        return new a69(x20.a_4.j());
    }

}

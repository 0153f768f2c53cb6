/*
 * Builds ob1 wrappers: a() wraps a given hs1, and b() wraps ad2.c().A0(), or bo2.a if that throws,
 * combined via e0 with so8.b.
 */
package unnamed;

public final class pb1 {
    public static final ob1 a(hs1 context) {
        c34.g(context, "<this>");
        return new ob1(context);
    }

    public static final ob1 b() {
        xr1 dispatcher;
        try {
            dispatcher = ad2.c().A0();
        } catch (wp5 | IllegalStateException exception) {
            dispatcher = bo2.a;
        }

        return new ob1(dispatcher.e0(so8.b(null, 1, null)));
    }
}

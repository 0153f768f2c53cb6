/*
 * Holds fifteen t09 values built once when the class loads and reachable through the shared
 * instance a, with one accessor per value. Each value is the result of t09.e called on a fresh
 * qa9.a() result, with five getters of the token object m99.a filling family, weight, size, height
 * and one more argument.
 */
package unnamed;

public final class pa9 {

    /**
     * Sole instance; the private constructor keeps others from creating more.
     */
    public static final pa9 a = new pa9();
    /**
     * Fields b through p are each assigned once, in letter order, in the static block below.
     */
    private static final t09 b;
    private static final t09 c;

    private static final t09 d;

    private static final t09 e;

    private static final t09 f;

    private static final t09 g;

    private static final t09 h;

    private static final t09 i;

    private static final t09 j;

    private static final t09 k;

    private static final t09 l;

    private static final t09 m;

    private static final t09 n;

    private static final t09 o;

    private static final t09 p;

    private pa9() {}

    /**
     * Accessor letters run one behind field letters, so a() returns b, b() returns c, and so on up
     * to o(), which returns p.
     */
    public final t09 a() {
        return b;
    }

    public final t09 b() {
        return c;
    }

    public final t09 c() {
        return d;
    }

    public final t09 d() {
        return e;
    }

    public final t09 e() {
        return f;
    }

    public final t09 f() {
        return g;
    }

    public final t09 g() {
        return h;
    }

    public final t09 h() {
        return i;
    }

    public final t09 i() {
        return j;
    }

    public final t09 j() {
        return k;
    }

    public final t09 k() {
        return l;
    }

    public final t09 l() {
        return m;
    }

    public final t09 m() {
        return n;
    }

    public final t09 n() {
        return o;
    }

    public final t09 o() {
        return p;
    }

    static {
        // First group: family comes from a(), height from b(), size from c(), the ninth argument
        // from d() and weight from e(). The long values size and height go in as the third and
        // nineteenth arguments.
        t09 base = qa9.a();
        m99 tokens = m99.a;
        yf3 family = tokens.a();
        y43 weight = tokens.e();
        long size = tokens.c();
        long height = tokens.b();
        // All fifteen calls share the mask 16645977 and the same zero and null filler, so the
        // groups differ only in their five token values.
        b = t09.e(base, 0L, size, weight, null, null, family, null, tokens.d(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        // qa9.a() is called again for each group instead of reusing the first result.
        base = qa9.a();
        family = tokens.f();
        weight = tokens.j();
        size = tokens.h();
        height = tokens.g();
        // Second group repeats the pattern with the next five getters: family from f(), height
        // from g(), size from h(), the ninth argument from i() and weight from j().
        c = t09.e(base, 0L, size, weight, null, null, family, null, tokens.i(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.k();
        weight = tokens.o();
        size = tokens.m();
        height = tokens.l();
        d = t09.e(base, 0L, size, weight, null, null, family, null, tokens.n(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.p();
        weight = tokens.t();
        size = tokens.r();
        height = tokens.q();
        e = t09.e(base, 0L, size, weight, null, null, family, null, tokens.s(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.u();
        weight = tokens.y();
        size = tokens.w();
        height = tokens.v();
        f = t09.e(base, 0L, size, weight, null, null, family, null, tokens.x(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.z();
        weight = tokens.D();
        size = tokens.B();
        height = tokens.A();
        g = t09.e(base, 0L, size, weight, null, null, family, null, tokens.C(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.E();
        weight = tokens.I();
        size = tokens.G();
        height = tokens.F();
        h = t09.e(base, 0L, size, weight, null, null, family, null, tokens.H(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.J();
        weight = tokens.N();
        size = tokens.L();
        height = tokens.K();
        i = t09.e(base, 0L, size, weight, null, null, family, null, tokens.M(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.O();
        weight = tokens.S();
        size = tokens.Q();
        height = tokens.P();
        j = t09.e(base, 0L, size, weight, null, null, family, null, tokens.R(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.T();
        weight = tokens.X();
        size = tokens.V();
        height = tokens.U();
        k = t09.e(base, 0L, size, weight, null, null, family, null, tokens.W(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        // Getter names roll over past X to Y, Z, a0, b0 and c0 for field l, still five per group
        // in the same roles.
        family = tokens.Y();
        weight = tokens.c0();
        size = tokens.a0();
        height = tokens.Z();
        l = t09.e(base, 0L, size, weight, null, null, family, null, tokens.b0(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.d0();
        weight = tokens.h0();
        size = tokens.f0();
        height = tokens.e0();
        m = t09.e(base, 0L, size, weight, null, null, family, null, tokens.g0(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.i0();
        weight = tokens.m0();
        size = tokens.k0();
        height = tokens.j0();
        n = t09.e(base, 0L, size, weight, null, null, family, null, tokens.l0(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.n0();
        weight = tokens.r0();
        size = tokens.p0();
        height = tokens.o0();
        o = t09.e(base, 0L, size, weight, null, null, family, null, tokens.q0(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
        base = qa9.a();
        family = tokens.s0();
        weight = tokens.w0();
        size = tokens.u0();
        height = tokens.t0();
        // Last group takes s0() to w0(); adding a value means a new field, an accessor one letter
        // back and a new group here.
        p = t09.e(base, 0L, size, weight, null, null, family, null, tokens.v0(), null, null, null, 0L, null, null, null, 0, 0, height, null, null, null, 0, 0, null, 16645977, null);
    }
}

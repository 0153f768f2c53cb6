package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Keyframes for the arc's end angle: grows during the first half of the cycle.
 */
final class IndicatorSpecEnd extends zl4 implements Function1 {
    public static final IndicatorSpecEnd INSTANCE = new IndicatorSpecEnd();

    IndicatorSpecEnd() {
        super(1);
    }

    /**
     * Over 1332 ms the end eases from 0 to 290 by 666 ms and then holds, so the sweep peaks
     * mid-cycle.
     */
    public final void configure(dk4.b<Float> keyframes) {
        keyframes.d(1332);
        keyframes.e(keyframes.g(0.0F, 0), CircularProgressKt.accessOffsetEasing());
        keyframes.g(290.0F, 666);
    }

    @Override
    public Object invoke(Object o) {
        configure((dk4.b) o);
        return nc9.a;
    }
}

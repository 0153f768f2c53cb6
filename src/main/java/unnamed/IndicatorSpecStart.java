package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Keyframes for the arc's start angle: stays put for the first half of the cycle, then follows the end angle.
 */
final class IndicatorSpecStart extends zl4 implements Function1 {
    public static final IndicatorSpecStart INSTANCE = new IndicatorSpecStart();

    IndicatorSpecStart() {
        super(1);
    }

    /**
     * Over 1332 ms the start holds at 0 until 666 ms, then eases to 290 at the end, closing the
     * gap to the end angle.
     */
    public final void configure(dk4.b<Float> keyframes) {
        keyframes.d(1332);
        keyframes.e(keyframes.g(0.0F, 666), CircularProgressKt.accessOffsetEasing());
        keyframes.g(290.0F, keyframes.b());
    }

    @Override
    public Object invoke(Object o) {
        configure((dk4.b) o);
        return nc9.a;
    }
}

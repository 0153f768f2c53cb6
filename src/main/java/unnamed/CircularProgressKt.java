/*
 * Draws an indeterminate circular progress indicator with Compose. IndeterminateCircularIndicator
 * fills in any defaulted arguments, derives four animated values from one transition (an integer
 * rotation step, an offset angle, and the arc's end and start angles) and passes a draw callback
 * to u41.a. That callback paints a full-circle track, then an arc that begins at the start angle
 * plus rotation and offset and sweeps the gap between end and start.
 * IndeterminateCircularIndicatorDefault resolves its own defaults and forwards with a fixed track
 * color and stroke cap. Both register a restart closure that calls the same method again with the
 * values the pass ended with.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Indeterminate circular indicator: an arc whose head and tail chase each other
 * while the whole arc rotates over a track.
 */
public final class CircularProgressKt {
    /**
     * Built from the same expression the defaults branch uses when strokeWidth is defaulted.
     */
    private static final float DefaultStrokeWidth = mq6.a.a();
    private static final float IndicatorWidth = bf2.l(240);
    /**
     * Side length of the canvas; half of it is the radius that drawArc uses to turn the stroke
     * width into a cap angle.
     */
    private static final float IndicatorSize = bf2.l(40);
    private static final uu1 LineHeadEasing = new uu1(0.2F, 0.0F, 0.8F, 1.0F);
    private static final uu1 FirstLineHeadEasing = new uu1(0.4F, 0.0F, 1.0F, 1.0F);
    private static final uu1 SecondLineHeadEasing = new uu1(0.0F, 0.0F, 0.65F, 1.0F);
    private static final uu1 LineTailEasing = new uu1(0.1F, 0.0F, 0.45F, 1.0F);
    /**
     * Both keyframe specs apply this easing from their first keyframe and read it through
     * accessOffsetEasing.
     */
    private static final uu1 OffsetEasing = new uu1(0.4F, 0.0F, 0.2F, 1.0F);

    /**
     * @param color color of the arc
     * @param strokeWidth stroke width of the arc and the track
     * @param trackColor background color of the track
     * @param strokeCap stroke cap used for the arc
     */
    public static final void IndeterminateCircularIndicator(Modifier modifier, long color, float strokeWidth,
            long trackColor, int strokeCap, Composer composer, int changed, int defaults) {
        // Compose change-tracking bits for each parameter
        int dirty = changed;
        // Each parameter owns a three-bit slot in dirty: modifier 0xe, color 0x70, strokeWidth
        // 0x380, trackColor 0x1c00 and strokeCap 0xe000. The trace call below passes the same key.
        Composer restartComposer = composer.h(-1119119072);
        int modifierDefault = defaults & 1;
        Modifier indicatorModifier;
        // A defaulted modifier gets slot value 6 without being compared. Otherwise, when the
        // caller left the slot empty, the slot becomes 4 if restartComposer.S(modifier) is true
        // and 2 if it is not.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            indicatorModifier = modifier;
        } else if ((changed & 0xe) == 0) {
            indicatorModifier = modifier;
            dirty = (restartComposer.S(modifier) ? 4 : 2) | changed;
        } else {
            indicatorModifier = modifier;
        }
        if ((changed & 0x70) == 0) {
            int colorChanged;
            // Color is compared only when it is not defaulted. A defaulted color gets 16, the same
            // value as an unchanged one.
            if ((defaults & 2) == 0 && restartComposer.e(color)) {
                colorChanged = 32;
            } else {
                colorChanged = 16;
            }
            dirty |= colorChanged;
        }
        int strokeWidthDefault = defaults & 4;
        // A defaulted strokeWidth gets 0x180, which is slot value 3. Otherwise the slot gets 256
        // or 128 from the comparison.
        if (strokeWidthDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= restartComposer.b(strokeWidth) ? 256 : 128;
        }
        int trackColorDefault = defaults & 8;
        if (trackColorDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            dirty |= restartComposer.e(trackColor) ? 2048 : 1024;
        }
        if ((0xe000 & changed) == 0) {
            int strokeCapChanged;
            if ((defaults & 0x10) == 0 && restartComposer.d(strokeCap)) {
                strokeCapChanged = 16384;
            } else {
                strokeCapChanged = 8192;
            }
            dirty |= strokeCapChanged;
        }
        // The body is skipped only when restartComposer.i() is true, bit 0 of dirty is clear, and
        // every slot has its low bit set and its high bit clear. That means each slot holds 2, 16,
        // 128, 1024 or 8192, or a default value such as 6, 0x180 or 0xc00. Example: a changed
        // color puts 32 in its slot, so the masked value is no longer 9362 and the indicator is
        // drawn again.
        if ((0xb6db & dirty) == 9362 && restartComposer.i()) {
            restartComposer.K();
        } else {
            restartComposer.E();
            // When changed has bit 0 set and restartComposer.N() is false, the defaults are not
            // recomputed. The color and strokeCap slots are still cleared for defaulted
            // parameters, because their slot values were chosen without looking at the passed
            // value.
            if ((changed & 1) != 0 && !restartComposer.N()) {
                restartComposer.K();
                if ((defaults & 2) != 0) {
                    dirty &= ~0x70;
                }
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
            } else {
                // Otherwise each defaulted parameter is replaced before drawing. Each is flagged
                // by its bit in defaults: 1 modifier, 2 color, 4 strokeWidth, 8 trackColor, 0x10
                // strokeCap.
                if (modifierDefault != 0) {
                    indicatorModifier = Modifier.a_4;
                }
                if ((defaults & 2) != 0) {
                    // The color default comes from m55.a.a(restartComposer, 6).j(). Its slot is
                    // cleared because that value was never compared.
                    color = m55.a.a(restartComposer, 6).j();
                    dirty &= ~0x70;
                }
                if (strokeWidthDefault != 0) {
                    strokeWidth = mq6.a.a();
                }
                if (trackColorDefault != 0) {
                    trackColor = kd1.b.f();
                }
                if ((defaults & 0x10) != 0) {
                    strokeCap = pn8.a.c();
                    dirty &= ~0xe000;
                }
            }
            restartComposer.v();
            // Paired with the c.T() call at the end of the body, and both are guarded by the same
            // c.I() check.
            if (androidx.compose.runtime.c.I()) {
                androidx.compose.runtime.c.U(-1119119072, dirty, -1,
                        "androidx.compose.material.CircularProgressIndicator (ProgressIndicator.kt:364)");
            }
            a72 density = restartComposer.m(ll1.e());
            // The track and the arc share this one stroke, so both are drawn with the same width
            // and cap.
            on8 stroke = new on8(density.h1(strokeWidth), 0.0F, strokeCap, 0, null, 26, null);
            // All four animated values below are created from this one transition object.
            by3 transition = cy3.e(null, restartComposer, 0, 1);
            Integer initialRotation = 0;
            Integer targetRotation = 5;
            c99 converter = gi9.e(w04.a);
            // Five rotation steps per 6660 ms cycle
            ay3 rotationSpec = zo.d(zo.k(6660, 0, sk2.e(), 2, null), null, 0L, 6, null);
            int transitionStable = by3.f;
            int specStable = ay3.d;
            // 6660 ms is five times 1332 ms, the duration of the offset animation and of both
            // keyframe specs.
            jj8 rotation = cy3.c(transition, initialRotation, targetRotation, converter, rotationSpec, null,
                    restartComposer, transitionStable | 0x11b0 | specStable << 12, 16);
            // The offset angle runs from 0 to 286 over 1332 ms.
            jj8 offsetAngle = cy3.b(transition, 0.0F, 286.0F,
                    zo.d(zo.k(1332, 0, sk2.e(), 2, null), null, 0L, 6, null), null, restartComposer,
                    transitionStable | 0x1b0 | specStable << 9, 8);
            // The end angle follows IndicatorSpecEnd: 0 at 0 ms, rising to 290 by 666 ms with
            // OffsetEasing.
            jj8 endAngle = cy3.b(transition, 0.0F, 290.0F,
                    zo.d(zo.e(IndicatorSpecEnd.INSTANCE), null, 0L, 6, null), null, restartComposer,
                    transitionStable | 0x1b0 | specStable << 9, 8);
            // The start angle follows IndicatorSpecStart: it holds 0 until 666 ms, then rises
            // toward 290 with OffsetEasing. So the sweep widens in the first half of each 1332 ms
            // cycle and narrows in the second. Example: at 666 ms the end is 290 and the start 0,
            // a 290-degree sweep.
            jj8 startAngle = cy3.b(transition, 0.0F, 290.0F,
                    zo.d(zo.e(IndicatorSpecStart.INSTANCE), null, 0L, 6, null), null, restartComposer,
                    transitionStable | 0x1b0 | specStable << 9, 8);
            // The canvas gets a fixed size of IndicatorSize.
            Modifier canvasModifier = androidx.compose.foundation.layout.n.q(pq6.a(indicatorModifier), IndicatorSize);
            // Fresh locals are needed because color, strokeWidth and trackColor are reassigned
            // above, so the local class below cannot capture them.
            long track = trackColor;
            float width = strokeWidth;
            long arcColor = color;
            final class DrawIndicator extends zl4 implements Function1 {
                DrawIndicator() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    invoke((mg2) o);
                    return nc9.a;
                }

                /**
                 * The track is drawn first so the arc is painted over it.
                 */
                public final void invoke(mg2 scope) {
                    // Track
                    accessDrawFullCircle(scope, track, stroke);
                    // Each rotation step advances the arc by 216 degrees
                    float rotationAngle = accessRotation(rotation) * 216.0F % 360.0F;
                    float sweep = Math.abs(accessEndAngle(endAngle) - accessStartAngle(startAngle));
                    // The -90 moves the arc's zero a quarter turn back. Example: step 2 (72),
                    // offset 100, start 50 and end 200 give a sweep of 150 and a drawn start of 50
                    // + 72 - 90 + 100 = 132.
                    float offset = rotationAngle + -90.0F + accessOffsetAngle(offsetAngle);
                    accessDrawArc(scope, accessStartAngle(startAngle) + offset, width, sweep, arcColor, stroke);
                }
            }
            u41.a(canvasModifier, new DrawIndicator(), restartComposer, 0);
            if (androidx.compose.runtime.c.I()) {
                androidx.compose.runtime.c.T();
            }
        }
        // A restart closure is registered only when restartComposer.k() returns a scope.
        vv7 scope = restartComposer.k();
        if (scope != null) {
            // Copied into fresh locals because modifier, color, strokeWidth, trackColor and
            // strokeCap may have been reassigned above, which the local class cannot capture.
            Modifier restartModifier = indicatorModifier;
            long restartColor = color;
            float restartStrokeWidth = strokeWidth;
            long restartTrackColor = trackColor;
            int restartStrokeCap = strokeCap;
            final class RestartIndicator extends zl4 implements Function2 {
                RestartIndicator() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return nc9.a;
                }

                /**
                 * Calls this method again with the values this pass ended with, the caller's
                 * changed with bit 0 set (passed through x17.a), and the original defaults.
                 */
                public final void invoke(Composer nextComposer, int force) {
                    IndeterminateCircularIndicator(restartModifier, restartColor, restartStrokeWidth,
                            restartTrackColor, restartStrokeCap, nextComposer, x17.a(changed | 1), defaults);
                }
            }
            scope.a(new RestartIndicator());
        }
    }

    /**
     * Indeterminate circular indicator with the default track color and stroke cap.
     *
     * @param color color of the arc
     * @param strokeWidth stroke width of the arc
     */
    public static final void IndeterminateCircularIndicatorDefault(Modifier modifier, long color, float strokeWidth,
            Composer composer, int changed, int defaults) {
        // Uses the same three-bit slot scheme as IndeterminateCircularIndicator, but only for
        // modifier, color and strokeWidth.
        int dirty = changed;
        Composer restartComposer = composer.h(-392089979);
        int modifierDefault = defaults & 1;
        Modifier indicatorModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            indicatorModifier = modifier;
        } else if ((changed & 0xe) == 0) {
            indicatorModifier = modifier;
            dirty = (restartComposer.S(modifier) ? 4 : 2) | changed;
        } else {
            indicatorModifier = modifier;
        }
        if ((changed & 0x70) == 0) {
            int colorChanged;
            if ((defaults & 2) == 0 && restartComposer.e(color)) {
                colorChanged = 32;
            } else {
                colorChanged = 16;
            }
            dirty |= colorChanged;
        }
        int strokeWidthDefault = defaults & 4;
        if (strokeWidthDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= restartComposer.b(strokeWidth) ? 256 : 128;
        }
        // The body is skipped only when restartComposer.i() is true, bit 0 is clear, and each of
        // the three slots holds its low value (2, 16 or 128, or the defaults 6 and 0x180). The
        // masked result is then 146 = 2 + 16 + 128.
        if ((dirty & 0x2db) == 146 && restartComposer.i()) {
            restartComposer.K();
        } else {
            restartComposer.E();
            if ((changed & 1) != 0 && !restartComposer.N()) {
                restartComposer.K();
                if ((defaults & 2) != 0) {
                    dirty &= ~0x70;
                }
            } else {
                if (modifierDefault != 0) {
                    indicatorModifier = Modifier.a_4;
                }
                if ((defaults & 2) != 0) {
                    color = m55.a.a(restartComposer, 6).j();
                    dirty &= ~0x70;
                }
                if (strokeWidthDefault != 0) {
                    strokeWidth = mq6.a.a();
                }
            }
            restartComposer.v();
            if (androidx.compose.runtime.c.I()) {
                androidx.compose.runtime.c.U(-392089979, dirty, -1,
                        "androidx.compose.material.CircularProgressIndicator (ProgressIndicator.kt:457)");
            }
            // Forwards the modifier, color and strokeWidth slots unchanged and sets the trackColor
            // slot to 0xc00, the value a defaulted track gets. kd1.b.f() and pn8.a.c() are the
            // same track and cap defaults the full method would pick. defaults is 0 because every
            // argument is now given.
            IndeterminateCircularIndicator(indicatorModifier, color, strokeWidth, kd1.b.f(), pn8.a.c(), restartComposer,
                    dirty & 0xe | 0xc00 | dirty & 0x70 | dirty & 0x380, 0);
            if (androidx.compose.runtime.c.I()) {
                androidx.compose.runtime.c.T();
            }
        }
        // The restart closure re-calls this method, not the full one, with the resolved modifier,
        // color and strokeWidth.
        vv7 scope = restartComposer.k();
        if (scope != null) {
            Modifier restartModifier = indicatorModifier;
            long restartColor = color;
            float restartStrokeWidth = strokeWidth;
            final class RestartIndicatorDefault extends zl4 implements Function2 {
                RestartIndicatorDefault() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return nc9.a;
                }

                public final void invoke(Composer nextComposer, int force) {
                    IndeterminateCircularIndicatorDefault(restartModifier, restartColor, restartStrokeWidth,
                            nextComposer, x17.a(changed | 1), defaults);
                }
            }
            scope.a(new RestartIndicatorDefault());
        }
    }

    /**
     * Each helper reads the state's current value as a Number and converts it to a float or an
     * int.
     */
    private static final float endAngleValue(jj8<Float> state) {
        return ((Number) state.getValue()).floatValue();
    }

    private static final float startAngleValue(jj8<Float> state) {
        return ((Number) state.getValue()).floatValue();
    }

    private static final int rotationValue(jj8<Integer> state) {
        return ((Number) state.getValue()).intValue();
    }

    private static final float offsetAngleValue(jj8<Float> state) {
        return ((Number) state.getValue()).floatValue();
    }

    /**
     * Public pass-throughs that DrawIndicator calls to read the animated states.
     */
    public static final float accessEndAngle(jj8 state) {
        return endAngleValue(state);
    }

    public static final float accessStartAngle(jj8 state) {
        return startAngleValue(state);
    }

    public static final int accessRotation(jj8 state) {
        return rotationValue(state);
    }

    public static final float accessOffsetAngle(jj8 state) {
        return offsetAngleValue(state);
    }

    /**
     * Public pass-throughs that DrawIndicator uses to reach the private draw helpers.
     */
    public static final void accessDrawFullCircle(mg2 scope, long color, on8 stroke) {
        drawFullCircle(scope, color, stroke);
    }

    public static final void accessDrawArc(mg2 scope, float startAngle, float strokeWidth, float sweep, long color,
            on8 stroke) {
        drawArc(scope, startAngle, strokeWidth, sweep, color, stroke);
    }

    /**
     * Lets IndicatorSpecEnd and IndicatorSpecStart, which are separate classes, read the private
     * OffsetEasing.
     */
    public static final uu1 accessOffsetEasing() {
        return OffsetEasing;
    }

    /**
     * Example: if yd8.i(scope.b()) gives 40 and the stroke width is 4, the arc is offset by 2 on
     * both axes and its box is 36 by 36.
     */
    private static final void drawArcInternal(mg2 scope, float startAngle, float sweep, long color, on8 stroke) {
        float width = stroke.f();
        float two = 2;
        // Inset the arc by half the stroke so it stays inside the bounds
        float diameterOffset = width / two;
        float arcDimen = yd8.i(scope.b()) - two * diameterOffset;
        mg2.K0(scope, color, startAngle, sweep, false, b16.a(diameterOffset, diameterOffset),
                ce8.a(arcDimen, arcDimen), 0.0F, stroke, null, 0, 832, null);
    }

    /**
     * Draws the track through the same inset path as the arc, so the track and the arc lie on one
     * circle.
     */
    private static final void drawFullCircle(mg2 scope, long color, on8 stroke) {
        drawArcInternal(scope, 0.0F, 360.0F, color, stroke);
    }

    /**
     * The sweep is kept at least 0.1 degrees, so it never reaches zero, for example at the cycle
     * start when both angles are 0. Cap example: a stroke width of 4 over a radius of 20 gives 0.2
     * rad × 57.29578 / 2 ≈ 5.73 degrees added to the start.
     */
    private static final void drawArc(mg2 scope, float startAngle, float strokeWidth, float sweep, long color,
            on8 stroke) {
        // Non-butt caps extend past the arc ends, so shift the start by the cap's angle (57.29578 = degrees per radian)
        drawArcInternal(scope,
                startAngle + (pn8.e(stroke.b(), pn8.a.a()) ? 0.0F
                        : strokeWidth / bf2.l(IndicatorSize / 2) * 57.29578F / 2.0F),
                Math.max(sweep, 0.1F), color, stroke);
    }
}

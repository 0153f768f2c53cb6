/*
 * Helpers for a corner radius packed into one long: the x radius is stored as float bits in the
 * upper 32 bits and the y radius in the lower 32. Equality, hashing and text output all work on
 * that raw long.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.GeometryUtilsKt;
import kotlin.jvm.internal.FloatCompanionObject;

public final class CornerRadius {

    public static final CornerRadiusCompanion Companion = new CornerRadiusCompanion(null);

    private static final long Zero = CornerRadiusKt.CornerRadius(0.0f, 0.0f);

    public static final long getZero() {
        return Zero;
    }

    public static long box(long value) {
        return value;
    }

    public static final boolean equalsValue(long value, long other) {
        // Comparison is bitwise on the packed value, so radii of 0.0 and -0.0 count as unequal
        // here even though they compare equal as floats.
        return value == other;
    }

    public static final float getX(long value) {
        FloatCompanionObject floatBits = FloatCompanionObject.INSTANCE;
        // The shift followed by the int cast keeps exactly the upper 32 bits, which are then
        // reinterpreted as the float x.
        return Float.intBitsToFloat((int) (value >> 32));
    }

    public static final float getY(long value) {
        FloatCompanionObject floatBits = FloatCompanionObject.INSTANCE;
        // The mask selects the low 32 bits. For example, low bits of 0x40000000 read back as y =
        // 2.0.
        return Float.intBitsToFloat((int) (value & 4294967295L));
    }

    public static int hashCodeOf(long value) {
        return Long.hashCode(value);
    }

    public static String toStringOf(long value) {
        // Equal radii print as circular with one decimal; for example, 4 and 4 give
        // "CornerRadius.circular(4.0)". Unequal radii print both values in the elliptical form.
        if (getX(value) == getY(value)) {
            return "CornerRadius.circular(" + GeometryUtilsKt.toStringAsFixed(getX(value), 1) + ")";
        }
        return "CornerRadius.elliptical(" + GeometryUtilsKt.toStringAsFixed(getX(value), 1) + ", " + GeometryUtilsKt.toStringAsFixed(getY(value), 1) + ")";
    }


    public static final class CornerRadiusCompanion {
        private CornerRadiusCompanion() {
        }

        public final long getZero() {
            return CornerRadius.getZero();
        }

        public CornerRadiusCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

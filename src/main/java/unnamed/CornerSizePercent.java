/*
 * Corner size given as a percent: a multiplies yd8.h(size) by percent / 100, so 200 with a percent
 * of 25 gives 50.
 */
package unnamed;

final class CornerSizePercent implements ur1 {
    private final float percent;

    public CornerSizePercent(float percent) {
        this.percent = percent;
        // The check runs after the field is set, but a failing value still throws, so no instance
        // outside [0, 100] is returned.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]".toString());
        }
    }

    @Override
    public float a(long size, a72 density) {
        return yd8.h(size) * (this.percent / 100.0f);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CornerSizePercent)) {
            return false;
        }
        CornerSizePercent cornerSizePercent = (CornerSizePercent) other;
        // Float.compare, unlike ==, treats 0.0 and -0.0 as different, which matches
        // Float.hashCode.
        return Float.compare(this.percent, cornerSizePercent.percent) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.percent);
    }

    public String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}

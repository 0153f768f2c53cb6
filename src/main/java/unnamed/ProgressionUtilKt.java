/*
 * Computes the last value an arithmetic progression actually reaches when it runs from start
 * toward end with a given step, for both int and long. It relies on a modulo that never returns a
 * negative remainder.
 */
package unnamed;

public final class ProgressionUtilKt {
    private static final int differenceModulo(int a, int b, int c) {
        // Reducing each operand first keeps the difference between -c and c, so the subtraction
        // cannot overflow even for extreme bounds.
        return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c);
    }

    private static final long differenceModuloLong(long a, long b, long c) {
        return positiveModuloLong(positiveModuloLong(a, c) - positiveModuloLong(b, c), c);
    }

    public static final int coerceEndInclusive(int start, int end, int step) {
        if (step > 0) {
            // Example with start 1, end 10, step 4: (10 mod 4) - (1 mod 4) = 1, so the result is
            // 9, the last of 1, 5, 9. If start is not below end, end is returned unchanged.
            return start < end ? end - differenceModulo(end, start, step) : end;
        }
        if (step < 0) {
            // The negative case mirrors this. Start 10, end 1, step -4 gives 1 + 1 = 2, the last
            // of 10, 6, 2.
            return start > end ? end + differenceModulo(start, end, -step) : end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    public static final long coerceEndInclusiveLong(long start, long end, long step) {
        if (step > 0) {
            return start < end ? end - differenceModuloLong(end, start, step) : end;
        }
        if (step < 0) {
            return start > end ? end + differenceModuloLong(start, end, -step) : end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static final int positiveModulo(int a, int b) {
        int mod = a % b;
        // Java's % keeps the sign of the dividend, so -3 % 4 is -3; adding b turns that into 1.
        return mod >= 0 ? mod : mod + b;
    }

    private static final long positiveModuloLong(long a, long b) {
        long mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }
}

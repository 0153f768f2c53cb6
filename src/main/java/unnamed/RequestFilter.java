package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The filter of a request page query. Its only caller (fetchRequestList) sets four of its sixteen
 * conditions (the second and third to true, the twelfth and fourteenth to false) and leaves the rest
 * at their default, no condition; the names of the conditions are not known from the code, so they
 * are sent by position. The mask constructor is the Kotlin default-arguments form.
 */
public final class RequestFilter {
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public RequestFilter(Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                conditions.put(String.valueOf(i), values[i]);
            }
        }
    }

    public RequestFilter(String c0, Boolean c1, Boolean c2, String c3, String c4, String c5, String c6, String c7,
            String c8, String c9, String c10, Boolean c11, String c12, Boolean c13, String c14, String c15, int mask,
            DefaultConstructorMarker marker) {
        this(keep(c0, mask, 0), keep(c1, mask, 1), keep(c2, mask, 2), keep(c3, mask, 3), keep(c4, mask, 4),
                keep(c5, mask, 5), keep(c6, mask, 6), keep(c7, mask, 7), keep(c8, mask, 8), keep(c9, mask, 9),
                keep(c10, mask, 10), keep(c11, mask, 11), keep(c12, mask, 12), keep(c13, mask, 13),
                keep(c14, mask, 14), keep(c15, mask, 15));
    }

    /** A parameter whose mask bit is set takes its default, no condition. */
    private static Object keep(Object value, int mask, int index) {
        return (mask & (1 << index)) != 0 ? null : value;
    }
}

package unnamed;

/**
 * The app's own static helpers under their minified name (only those the Store calls).
 */
public final class lh9 {
    private lh9() {
    }

    /** A distance in meters in the unit offers are filtered and shown by (miles). */
    public static float A0(float meters) {
        return ResourceUtils.INSTANCE.metersToMiles(meters);
    }
}

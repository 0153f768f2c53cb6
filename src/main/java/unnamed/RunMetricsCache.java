/*
 * Wraps a LayoutInfo and remembers a single most recent edge measurement. A repeated query with
 * the same offset and mode returns the stored float instead of measuring again.
 */
package unnamed;

final class RunMetricsCache {

    private final LayoutInfo layout;

    private int cachedKey;

    private float cachedValue;

    public RunMetricsCache(LayoutInfo layoutInfo) {
        this.layout = layoutInfo;
        // -1 marks the slot as empty; any non-negative offset produces a key of 0 or more.
        this.cachedKey = -1;
    }

    private final float cachedMeasure(int offset, boolean end, boolean isPrimary, boolean aligned) {
        boolean isBoundary = false;
        if (end) {
            int line = TextLayoutUtils.findLine(this.layout.getTextLayout(), offset, end);
            int lineStart = this.layout.getLineStart(line);
            int lineEnd = this.layout.getLineEnd(line);
            isBoundary = offset == lineStart || offset == lineEnd;
        }
        // The key packs the offset with a mode code from 0 to 3. Example: offset 5, aligned and
        // not at a line boundary, gives 21. The same offset at a boundary gives 20, and unaligned
        // gives 22 or 23.
        int queryKey = offset * 4 + (aligned ? (isBoundary ? 0 : 1) : (isBoundary ? 2 : 3));
        if (cachedKey == queryKey) {
            return cachedValue;
        }
        float result = aligned
                ? this.layout.measureEdge(offset, end)
                : this.layout.measureEdgeUncached(offset, end);
        // Only calls with isPrimary set, which are the two right-edge getters, overwrite the slot.
        // Left-edge calls can read a stored value but never replace it.
        if (isPrimary) {
            cachedKey = queryKey;
            cachedValue = result;
        }
        return result;
    }

    public final float getLeftEdge(int offset) {
        return cachedMeasure(offset, false, false, true);
    }

    public final float getRightEdge(int offset) {
        return cachedMeasure(offset, true, true, true);
    }

    public final float getLeftEdgeUncached(int i) {
        return cachedMeasure(i, false, false, false);
    }

    public final float getRightEdgeUncached(int i) {
        return cachedMeasure(i, true, true, false);
    }

}

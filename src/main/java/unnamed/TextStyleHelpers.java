/*
 * Helpers for text styles: merging span and paragraph parts into a platform style, interpolating
 * between stylings, resolving defaults for a direction and turning relative alignments into fixed
 * ones.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class TextStyleHelpers {
    public static final PlatformStyle merge(PlatformSpan spanStyle, PlatformParagraph paragraphStyle) {
        return mergeOrNull(spanStyle, paragraphStyle);
    }

    private static final PlatformStyle mergeOrNull(PlatformSpan spanStyle, PlatformParagraph paragraphStyle) {
        // Returns null only when both parts are null; a single null part still goes to
        // PlatformStyles.create.
        return spanStyle == null && paragraphStyle == null ? null : PlatformStyles.create(spanStyle, paragraphStyle);
    }

    /**
     * Span and paragraph parts are interpolated separately with the same fraction, and the
     * fraction is not clamped here.
     */
    public static final TextStyling lerp(TextStyling start, TextStyling stop, float fraction) {
        return new TextStyling(SpanStyles.lerp(start.getSpanPart(), stop.getSpanPart(), fraction),
                ParagraphStyles.lerp(start.getParagraphPart(), stop.getParagraphPart(), fraction));
    }

    public static final TextStyling withDirection(TextStyling style, TextDirection direction) {
        // The platform style is carried over unchanged; only the paragraph defaults depend on the
        // direction.
        return new TextStyling(SpanStyles.resolveDefaults(style.getSpanStyle()),
                ParagraphStyles.resolveDefaults(style.getParagraphStyle(), direction), style.getPlatformStyle());
    }

    /**
     * Only Start and End depend on direction. For example, Start with Rtl becomes the start-Rtl
     * value and End with Ltr becomes the end-Ltr value, while any other alignment comes back
     * unchanged. A direction other than Ltr or Rtl throws NoWhenBranchMatchedException.
     */
    public static final int resolveTextAlign(TextDirection direction, int textAlign) {
        Alignment.Companion companion = Alignment.Companion;
        if (Alignment.areEqual(textAlign, companion.getStart())) {
            switch (direction) {
                case Ltr:
                    textAlign = companion.getStartLtr();
                    break;
                case Rtl:
                    textAlign = companion.getStartRtl();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else if (Alignment.areEqual(textAlign, companion.getEnd())) {
            switch (direction) {
                case Ltr:
                    textAlign = companion.getEndLtr();
                    break;
                case Rtl:
                    textAlign = companion.getEndRtl();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return textAlign;
    }
}

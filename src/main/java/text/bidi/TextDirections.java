/*
 * One class covers both kinds of heuristic. With firstStrong, the text is scanned code point by
 * code point and the first strong class decides. defaultRtl is the answer whenever nothing decides
 * or no scan runs. The three constants are shared, immutable instances.
 */
package text.bidi;

/** The heuristics that BidiFormatter uses. */
public final class TextDirections implements DirectionHeuristic {

    /** The first strong character decides; text with none is LTR. */
    public static final DirectionHeuristic DEFAULT = new TextDirections(true, false);

    /** Always RTL: wrap() uses it for text that its heuristic already found RTL. */
    public static final DirectionHeuristic RTL_CHECK = new TextDirections(false, true);

    /** Always LTR: wrap() uses it for text that its heuristic already found LTR. */
    public static final DirectionHeuristic LTR_CHECK = new TextDirections(false, false);

    public final boolean firstStrong;
    public final boolean defaultRtl;

    public TextDirections(boolean firstStrong, boolean defaultRtl) {
        this.firstStrong = firstStrong;
        this.defaultRtl = defaultRtl;
    }

    @Override
    public boolean isRtl(CharSequence text, int length) {
        // Without firstStrong the loop never runs, which makes RTL_CHECK and LTR_CHECK constant
        // answers. A length of 0 or less also skips the scan.
        for (int i = 0; firstStrong && i < length; ) {
            int codePoint = Character.codePointAt(text, i);
            // Stepping by charCount keeps surrogate pairs whole. A pair that starts at length - 1
            // is still read whole, because codePointAt sees the full text.
            i += Character.charCount(codePoint);
            switch (Character.getDirectionality(codePoint)) {
                // Embedding and override classes count as strong in their direction, the same as
                // plain letters.
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                        Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                        Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    return false;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    return true;
                // Weak and neutral classes, such as digits, spaces and punctuation, keep the scan
                // going. For example, "12 " followed by a Hebrew letter returns true when the scan
                // reaches the letter.
                default:
                    break;
            }
        }
        return defaultRtl;
    }
}

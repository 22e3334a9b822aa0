package text.bidi;

/** Decides whether the first length characters of a text read right to left. */
public interface DirectionHeuristic {
    boolean isRtl(CharSequence text, int length);
}

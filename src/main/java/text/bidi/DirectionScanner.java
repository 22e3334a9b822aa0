/*
 * Reads a text's directionality backwards. Callers set position, then call
 * previousDirectionality() repeatedly to read classes from right to left, and lastChar keeps the
 * last char read.
 */
package text.bidi;

/** Walks a text one code point at a time; position is the index of the next character forward. */
public final class DirectionScanner {

    /** The directionality of every char below U+0700. */
    public static final byte[] DIR_CACHE = new byte[0x700];

    static {
        for (int i = 0; i < DIR_CACHE.length; i++) {
            // The cache holds exactly what Character.getDirectionality returns, so a table lookup
            // and a direct call always agree.
            DIR_CACHE[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int position;
    public char lastChar;

    public DirectionScanner(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back one code point (a surrogate pair counts as one) and returns its directionality. */
    public byte previousDirectionality() {
        // Requires position > 0, because at 0 charAt(-1) throws.
        lastChar = text.charAt(position - 1);
        if (Character.isLowSurrogate(lastChar)) {
            // For example, with the text "a" + U+1F600 and position 3, lastChar is the low
            // surrogate. The code point before index 3 takes two chars, so position becomes 1.
            int codePoint = Character.codePointBefore(text, position);
            position -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        position--;
        return lastChar < '\u0700' ? DIR_CACHE[lastChar] : Character.getDirectionality(lastChar);
    }
}

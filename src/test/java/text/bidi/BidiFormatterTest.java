/*
 * Checks how the formatter wraps text for an LTR or RTL context, and how it finds the direction
 * that text starts and ends in.
 */
package text.bidi;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {

    private static final String HEBREW = "\u05e9\u05dc\u05d5\u05dd";
    private static final String LRM = "\u200e";
    private static final String RLM = "\u200f";

    private static String wrap(BidiFormatter formatter, String text) {
        // valueOf lets a CharSequence result compare with equals, but it would turn null into
        // "null", so the null case calls wrap directly.
        return String.valueOf(formatter.wrap(text, TextDirections.DEFAULT));
    }

    @Test
    public void wrapMarksAndEmbedsAgainstContext() {
        assertEquals("abc", wrap(BidiFormatter.LTR_DEFAULT, "abc"));
        // Against an LTR context, RTL text is embedded between U+202B and U+202C, with an LRM on
        // each side.
        assertEquals(LRM + "\u202b" + HEBREW + "\u202c" + LRM, wrap(BidiFormatter.LTR_DEFAULT, HEBREW));
        // The leading digits carry no strong direction, so the Hebrew letters decide and the whole
        // string is embedded.
        assertEquals(LRM + "\u202b12 " + HEBREW + "\u202c" + LRM, wrap(BidiFormatter.LTR_DEFAULT, "12 " + HEBREW));
        // Text that starts LTR, like the context, needs no embedding; only its RTL end gets a
        // trailing LRM.
        assertEquals("abc " + HEBREW + LRM, wrap(BidiFormatter.LTR_DEFAULT, "abc " + HEBREW));
        assertEquals(RLM + "\u202aabc\u202c" + RLM, wrap(BidiFormatter.RTL_DEFAULT, "abc"));
        assertEquals(HEBREW, wrap(BidiFormatter.RTL_DEFAULT, HEBREW));
        assertNull(BidiFormatter.LTR_DEFAULT.wrap(null, TextDirections.DEFAULT));
    }

    @Test
    public void entryAndExitDirections() {
        // Here -1 means left-to-right and 1 means right-to-left: entry follows the first strong
        // letter, a, and exit follows the last one, which is Hebrew.
        assertEquals(-1, BidiFormatter.entryDirection("abc " + HEBREW));
        assertEquals(1, BidiFormatter.exitDirection("abc " + HEBREW));
        assertEquals(0, BidiFormatter.entryDirection(" 12 !"));
        assertEquals(0, BidiFormatter.exitDirection(" 12 !"));
        // Inside an embedding, the embedding's direction counts.
        assertEquals(1, BidiFormatter.entryDirection("\u202babc\u202c"));
        assertEquals(1, BidiFormatter.exitDirection("\u202babc\u202c"));
        assertEquals(-1, BidiFormatter.entryDirection("\u202a" + HEBREW + "\u202c"));
        assertEquals(-1, BidiFormatter.exitDirection("\u202a" + HEBREW + "\u202c"));
        assertEquals(1, BidiFormatter.entryDirection("\u202b\u202a\u202c!"));
        // A supplementary RTL letter (U+10900) is one code point.
        assertEquals(1, BidiFormatter.exitDirection("a\ud802\udd00"));
        assertEquals(1, BidiFormatter.entryDirection("\ud802\udd00a"));
    }
}

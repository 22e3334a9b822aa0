/*
 * Wraps text so it shows with the right direction inside surrounding text of a given direction,
 * using Unicode bidi marks and embeddings. Two shared instances serve LTR and RTL contexts, both
 * with flag 2 and TextDirections.DEFAULT. entryDirection and exitDirection walk a DirectionScanner
 * forward or back to find the first or last strong direction while tracking embedding depth, and
 * wrap combines them with direction heuristics to pick a mark before the text, an embedding around
 * it when its direction differs from the context, and a mark after it.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    /**
     * LRM, U+200E, placed beside text in an LTR context.
     */
    public static final String LTR_MARK;

    /**
     * RLM, U+200F, placed beside text in an RTL context.
     */
    public static final String RTL_MARK;

    public static final BidiFormatter LTR_DEFAULT;

    public static final BidiFormatter RTL_DEFAULT;

    /**
     * True when the surrounding text runs right to left; it decides which mark wrap uses and when
     * an embedding is needed.
     */
    public final boolean rtlContext;
    /**
     * Bit 2 turns on the leading mark in wrap; no other bit is read.
     */
    public final int flags;
    public final DirectionHeuristic defaultHeuristic;

    static {
        DirectionHeuristic heuristic = TextDirections.DEFAULT;
        LTR_MARK = Character.toString('\u200e');
        RTL_MARK = Character.toString('\u200f');
        LTR_DEFAULT = new BidiFormatter(false, 2, heuristic);
        RTL_DEFAULT = new BidiFormatter(true, 2, heuristic);
    }

    public BidiFormatter(boolean rtlContext, int flags, DirectionHeuristic defaultHeuristic) {
        this.rtlContext = rtlContext;
        this.flags = flags;
        this.defaultHeuristic = defaultHeuristic;
    }

    // Direction of the first strong character, scanning forward: 1 = RTL, -1 = LTR, 0 = none.
    public static int entryDirection(CharSequence str) {
        DirectionScanner scanner = new DirectionScanner(str);
        int result = 0;
        scanner.position = 0;
        // firstLevel is the depth of the first non-format character met inside an embedding;
        // strong characters at depth 0 return at once, and neutrals at depth 0 leave it 0 so the
        // scan goes on.
        int firstLevel = 0;
        int lastEmbedDir = 0;
        int level = 0;
        while (true) {
            int pos = scanner.position;
            if (pos < scanner.length && firstLevel == 0) {
                CharSequence text = scanner.text;
                byte dir;
                // A high surrogate is read as a whole code point and position moves past all its
                // chars, so supplementary characters get their real directionality.
                if (Character.isHighSurrogate(scanner.lastChar = text.charAt(pos))) {
                    int codePoint = Character.codePointAt(text, scanner.position);
                    int start = scanner.position;
                    scanner.position = Character.charCount(codePoint) + start;
                    dir = Character.getDirectionality(codePoint);
                } else {
                    scanner.position++;
                    char ch = scanner.lastChar;
                    // DIR_CACHE is indexed by the char itself, so it must have at least 0x700
                    // entries.
                    if (ch < '\u0700') {
                        dir = DirectionScanner.DIR_CACHE[ch];
                    } else {
                        dir = Character.getDirectionality(ch);
                    }
                }
                if (dir != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                    if (dir != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                            && dir != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                        // A boundary neutral is skipped without recording a level.
                        if (dir == Character.DIRECTIONALITY_BOUNDARY_NEUTRAL) {
                            // Skipping with continue leaves firstLevel at 0, so the next character
                            // is read.
                            continue;
                        }
                        switch (dir) {
                            // LRE/LRO, RLE/RLO and PDF track embedding depth and the direction
                            // of the most recent initiator.
                            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                                level++;
                                lastEmbedDir = -1;
                                continue;
                            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                                level++;
                                lastEmbedDir = 1;
                                continue;
                            case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                                level--;
                                lastEmbedDir = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (level == 0) {
                        // An RTL character outside any embedding settles the answer as 1; inside
                        // one it only sets firstLevel.
                        return 1;
                    }
                } else if (level == 0) {
                    // An LTR character at depth 0 leaves the loop and reaches the final return -1.
                    break;
                }
                firstLevel = level;
                continue;
            }
            // Reaching the end with firstLevel still 0 gives 0, as for text made only of neutrals
            // and format codes.
            if (firstLevel == 0) {
                return result;
            }
            // When the last format code before that character was an initiator, its direction is
            // the answer; RLE followed by abc gives 1 here.
            if (lastEmbedDir != 0) {
                return lastEmbedDir;
            }
            // After a PDF the scan walks back from the current position, raising level at each PDF
            // and lowering it at each initiator, until an initiator's depth equals firstLevel;
            // none found gives 0.
            while (scanner.position > 0) {
                switch (scanner.previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (firstLevel == level) {
                            return -1;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (firstLevel == level) {
                            return 1;
                        }
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        level++;
                        continue;
                    default:
                        continue;
                }
                level--;
            }
            return result;
        }
        return -1;
    }

    // Direction of the last strong character, scanning backward: 1 = RTL, -1 = LTR, 0 = none.
    public static int exitDirection(CharSequence str) {
        DirectionScanner scanner = new DirectionScanner(str);
        // The scan starts past the last character and moves back, so level counts PDFs passed
        // minus initiators passed, the depth at the current position.
        scanner.position = scanner.length;
        int result = 0;
        int level = 0;
        outer:
        while (true) {
            // lastLevel becomes the depth of the last non-format character once one is met inside
            // an embedding; while it is 0, none has been met.
            int lastLevel = level;
            while (true) {
                if (scanner.position > 0) {
                    byte dir = scanner.previousDirectionality();
                    if (dir != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                        if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                                || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                            if (level != 0) {
                                // The first content character inside an embedding ends the inner
                                // loop, so the outer loop stores its depth in lastLevel.
                                if (lastLevel == 0) {
                                    break;
                                }
                                continue;
                            }
                            return 1;
                        }
                        if (dir == Character.DIRECTIONALITY_BOUNDARY_NEUTRAL) {
                            continue;
                        }
                        switch (dir) {
                            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                                // The LTR initiator that opened the embedding holding the last
                                // content reaches result = -1 below; alef, LRE, abc, PDF gives -1.
                                if (lastLevel == level) {
                                    break;
                                }
                                // An initiator at another depth just closes one level.
                                level--;
                                continue;
                            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                                if (lastLevel == level) {
                                    return 1;
                                }
                                level--;
                                continue;
                            case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                                level++;
                                continue;
                            default:
                                // A neutral met while lastLevel is 0 restarts the outer loop, so
                                // lastLevel takes the current depth; at depth 0 it stays 0 and the
                                // scan goes on.
                                if (lastLevel == 0) {
                                    continue outer;
                                }
                                continue;
                        }
                    } else if (level != 0) {
                        if (lastLevel == 0) {
                            break;
                        }
                        continue;
                    }
                    // Reached by an LTR character at depth 0 or by the matching LTR initiator.
                    result = -1;
                }
                // At the start of the text with nothing decided, the result stays 0.
                return result;
            }
        }
    }

    public final SpannableStringBuilder wrap(CharSequence str, DirectionHeuristic textDir) {
        if (str == null) {
            return null;
        }
        // isRtl is the whole string's direction per the caller's heuristic; it chooses the
        // embedding and which check, RTL_CHECK or LTR_CHECK, feeds the edge marks.
        boolean isRtl = textDir.isRtl(str, str.length());
        // If textDir judges a Hebrew word RTL, LTR_DEFAULT gives LRM, RLE, the word, PDF, LRM,
        // since entryDirection and exitDirection both return 1 and the context is LTR.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String rlm = RTL_MARK;
        String lrm = LTR_MARK;
        boolean rtl = this.rtlContext;
        // In an LTR context an LRM is added when startRtl holds or the text enters RTL; in an RTL
        // context an RLM when startRtl is false or the text enters LTR; otherwise nothing.
        if ((this.flags & 2) != 0) {
            boolean startRtl = (isRtl ? TextDirections.RTL_CHECK : TextDirections.LTR_CHECK).isRtl(str, str.length());
            ssb.append(!rtl && (startRtl || entryDirection(str) == 1) ? lrm : rtl && (!startRtl || entryDirection(str) == -1) ? rlm : "");
        }
        // Text whose direction differs from the context is enclosed in an embedding of its own
        // direction; matching text is copied as is.
        if (isRtl != rtl) {
            // U+202B is RLE, U+202A is LRE, and U+202C is PDF.
            ssb.append(isRtl ? '\u202b' : '\u202a');
            ssb.append(str);
            ssb.append('\u202c');
        } else {
            ssb.append(str);
        }
        // The trailing mark follows the same rule as the leading one but uses exitDirection, and
        // it is added whatever the flags hold.
        boolean endRtl = (isRtl ? TextDirections.RTL_CHECK : TextDirections.LTR_CHECK).isRtl(str, str.length());
        ssb.append(!rtl && (endRtl || exitDirection(str) == 1) ? lrm : rtl && (!endRtl || exitDirection(str) == -1) ? rlm : "");
        return ssb;
    }
}

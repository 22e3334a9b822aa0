/*
 * A text view that, after the normal text appearance is applied, also takes a line height from
 * that appearance when v_2.S returns true for textAppearanceLineHeightEnabled, with true as its
 * default.
 */
package app.ui.textstyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.fragment.app.v_2;

import attrs.Styleables;

import com.gallaria.webapp.R;

import widget.CompatTextView;

public final class LineHeightTextView extends CompatTextView {

    /**
     * Tries the indices in order and returns the first pixel size that is not negative, or -1 if
     * there is none. A TypedValue.TYPE_ATTRIBUTE value is a theme reference, resolved against the
     * context's theme.
     */
    public static int resolveFirstDimension(Context context, TypedArray a, int... indices) {
        int i = -1;
        // The loop stops as soon as i is 0 or more, so later indices are only fallbacks; with
        // indices 1 and 2 and nothing usable at index 1 (giving -1), index 2 is read.
        for (int j = 0; j < indices.length && i < 0; j++) {
            int index = indices[j];
            TypedValue tv = new TypedValue();
            if (a.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
                // The referenced attribute is read from the theme through a one-entry array, so
                // its value sits at position 0; that array is recycled right away.
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {tv.data});
                i = ta.getDimensionPixelSize(0, -1);
                ta.recycle();
            } else {
                i = a.getDimensionPixelSize(index, -1);
            }
        }
        return i;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (v_2.S(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray a = context.getTheme().obtainStyledAttributes(resId, Styleables.TEXT_APPEARANCE);
            // Indices 1 and 2 of Styleables.TEXT_APPEARANCE are tried in that order, and theme
            // references resolve against getContext rather than the passed context.
            int lineHeight = resolveFirstDimension(getContext(), a, 1, 2);
            a.recycle();
            // A negative size means no index gave a value, so the current line height is left as
            // it is.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}

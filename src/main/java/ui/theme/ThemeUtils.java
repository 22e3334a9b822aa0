/*
 * Wraps a context in a ThemedContextWrapper when the view's attributes or default style name a
 * materialThemeOverlay, then lays the view's own android:theme, or else the app theme attribute,
 * over that overlay. A context with no overlay, or one already wrapped with the same overlay id,
 * is returned unchanged.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.gallaria.webapp.R;

import wrapper.ThemedContextWrapper;

public abstract class ThemeUtils {

    /**
     * Index 0 is android:theme and index 1 the app theme attribute; wrapContext prefers index 0
     * when both are set.
     */
    public static final int[] THEME_ATTRS =
            new int[] {android.R.attr.theme, R.attr.theme};

    public static final int[] THEME_OVERLAY_ATTRS =
            new int[] {R.attr.materialThemeOverlay};

    public static Context wrapContext(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeId = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int materialThemeOverlayId = a.getResourceId(0, 0);
        a.recycle();
        // This check keeps the same overlay from being stacked twice when the method runs again on
        // an already wrapped context.
        boolean wrapped =
                context instanceof ThemedContextWrapper
                        && ((ThemedContextWrapper) context).themeResId == materialThemeOverlayId;

        if (materialThemeOverlayId != 0 && !wrapped) {
            Context wrappedContext = new ThemedContextWrapper(context, materialThemeOverlayId);
            // These attributes are read without defStyleAttr or defStyleRes, unlike the overlay
            // lookup above.
            TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int androidTheme = ta.getResourceId(0, 0);
            int appTheme = ta.getResourceId(1, 0);
            ta.recycle();
            themeId = androidTheme != 0 ? androidTheme : appTheme;
            if (themeId != 0) {
                // applyStyle with force true lets the view's theme override values the overlay
                // already set.
                wrappedContext.getTheme().applyStyle(themeId, true);
            }
            return wrappedContext;
        }
        return context;
    }
}

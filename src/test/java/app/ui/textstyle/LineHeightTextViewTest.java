/*
 * Checks that setTextAppearance on LineHeightTextView takes the line height from the appearance,
 * whether it is given directly or through a theme attribute. It also checks that a theme can
 * switch this off entirely.
 */
package app.ui.textstyle;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.gallaria.webapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    @Test
    public void appearanceSetsLineHeightUnlessSwitchedOff() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material);
        LineHeightTextView view = new LineHeightTextView(context, null, 0);
        view.setTextAppearance(context, R.style.TextAppearance_Tall);
        // TextAppearance_Tall is expected to give a line height of 40.
        assertEquals(40, view.getLineHeight());

        TypedValue item = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, item, true);
        // ThemeLineHeight is expected to match the theme's listPreferredItemHeight, converted to
        // pixels with the current display metrics.
        int themed = TypedValue.complexToDimensionPixelSize(item.data, context.getResources().getDisplayMetrics());
        view.setTextAppearance(context, R.style.TextAppearance_ThemeLineHeight);
        assertEquals(themed, view.getLineHeight());
        // Applying the platform TextAppearance afterwards leaves the previous height unchanged.
        view.setTextAppearance(context, android.R.style.TextAppearance);
        assertEquals(themed, view.getLineHeight());

        Context off = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_NoLineHeight);
        LineHeightTextView plain = new LineHeightTextView(off, null, 0);
        int before = plain.getLineHeight();
        // Under Theme_NoLineHeight the same appearance must not change the height at all.
        plain.setTextAppearance(off, R.style.TextAppearance_ThemeLineHeight);
        assertEquals(before, plain.getLineHeight());
    }
}

/*
 * Checks that ThemeUtils.wrapContext returns the context as it is when the attributes name no
 * theme, and otherwise wraps it in a ThemedContextWrapper that carries the chosen style, picking
 * that style by precedence. isLight tells the themes apart by resolving the platform's
 * isLightTheme attribute.
 */
package ui.theme;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.gallaria.webapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wrapper.ThemedContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    private static final String LIGHT = "@android:style/Theme.Material.Light";
    private static final String DARK = "@android:style/Theme.Material";

    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        // When the attribute does not resolve, a fresh TypedValue keeps data 0, so an unresolved
        // theme reads as dark.
        return value.data != 0;
    }

    @Test
    public void wrapsWithOverlayOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, ThemeUtils.wrapContext(context, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK).build();
        Context wrapped = ThemeUtils.wrapContext(context, attrs, 0, 0);
        assertEquals(android.R.style.Theme_Material, ((ThemedContextWrapper) wrapped).themeResId);
        assertTrue(isLight(context));
        assertFalse(isLight(wrapped));
        // Passing the wrapper back in returns it unchanged, so wrappers don't stack.
        assertSame(wrapped, ThemeUtils.wrapContext(wrapped, attrs, 0, 0));
    }

    @Test
    public void androidThemeWinsOverAppThemeOverTheOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet appTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, LIGHT).addAttribute(R.attr.theme, DARK).build();
        // The app's theme attribute, dark, wins over the light overlay.
        assertFalse(isLight(ThemeUtils.wrapContext(context, appTheme, 0, 0)));

        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK)
                .addAttribute(android.R.attr.theme, LIGHT).addAttribute(R.attr.theme, DARK).build();
        // android:theme, light, wins over both the app's dark theme and the dark overlay.
        assertTrue(isLight(ThemeUtils.wrapContext(context, both, 0, 0)));
    }
}

/*
 * The field is final and is set right after super(), so it always equals the id the wrapper was
 * built with, including 0.
 */
package wrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A ContextThemeWrapper that remembers the overlay it was made with. */
public class ThemedContextWrapper extends ContextThemeWrapper {

    public final int themeResId;

    public ThemedContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}

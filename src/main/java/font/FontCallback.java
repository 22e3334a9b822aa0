/*
 * The PermissionRunnable test shows kind 3 passes its typeface here unchanged.
 */
package font;

import android.graphics.Typeface;

/** Takes a typeface once it is ready. */
public interface FontCallback {
    void onTypefaceReady(Typeface typeface);
}

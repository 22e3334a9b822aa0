/*
 * attach only sets the field. Registering the listener with an animator stays the caller's job.
 */
package viewutil;

import android.view.View;

import app.ui.dialog.ViewAnimationListener;

public final class ViewHelper {

    /** Attaches the listener to the view, so the animator it listens to drives that view. */
    public static void attach(View view, ViewAnimationListener listener) {
        listener.view = view;
    }
}

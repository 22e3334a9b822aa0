/*
 * Turns an int state into either a visibility change or a detach from the view's parent.
 */
package support;

import android.view.View;
import android.view.ViewGroup;

public final class StateApplier {

    /** The state of a view taken out of its parent; any other state is a View visibility. */
    public static final int REMOVED = -1;

    public static void apply(View view, int state) {
        if (state != REMOVED) {
            view.setVisibility(state);
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view that is already detached is left alone, so repeating REMOVED does nothing.
        if (parent != null) {
            parent.removeView(view);
        }
    }
}

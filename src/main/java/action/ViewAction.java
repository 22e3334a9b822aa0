/*
 * Declares a single abstract method, so a lambda or method reference can implement it.
 */
package action;

import android.view.View;

/** An action on a view; returns whether it was handled. */
public interface ViewAction {
    boolean onClick(View view);
}

// Stand-in for an outside library's fragment manager: pending actions, a back stack, and its own
// back handler h, enabled while the back stack has entries; g is the activity's back dispatcher.
package androidx.fragment.app;

import app.webview.BackPressHandler;

import e.BackDispatcher;

import java.util.ArrayList;

public final class I_2 {

    public final ArrayList<Runnable> pending = new ArrayList<>();
    public final ArrayList<Object> backStack = new ArrayList<>();
    public final BackPressHandler h = new BackPressHandler(this);
    public final BackDispatcher g;

    public I_2(BackDispatcher g) {
        this.g = g;
    }

    /** Runs the pending actions. */
    public void x(boolean allowStateLoss) {
        // allowStateLoss is ignored here, while the library manager throws when state was already
        // saved and loss is not allowed.
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        h.enabled = !backStack.isEmpty();
    }

    /** Pops the top entry of the back stack. */
    public void L() {
        backStack.remove(backStack.size() - 1);
        h.enabled = !backStack.isEmpty();
    }
}

// Stand-in for the activity base class of an outside library that can't be had here: only what
// MainActivity and its helpers call. It keeps the back dispatcher, the created-listeners and the
// saved-state registry, and saves and restores through that registry.
package e;

import a0.e_2;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class h_2 extends Activity {

    /** The saved-state controller; c is its registry. */
    public final SavedState e_3 = new SavedState();

    public final ArrayList<g> createdListeners = new ArrayList<>();

    /** With no enabled handler, Back is the activity's own, which finishes it. */
    private final BackDispatcher dispatcher = new BackDispatcher(() -> super.onBackPressed());

    public static final class SavedState {
        public final e_2 c = new e_2();
    }

    public final BackDispatcher m() {
        return dispatcher;
    }

    /** Adds a listener that is run when the activity is created. */
    public final void i(g listener) {
        // A listener added after onCreate is only stored and never run here, while the library
        // activity runs it at once when its context is already available.
        createdListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        e_3.c.restore(savedInstanceState);
        for (g listener : createdListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e_3.c.save(outState);
    }

    @Override
    public void onBackPressed() {
        m().b();
    }
}

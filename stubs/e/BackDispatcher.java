// Stand-in for the outside library's back dispatcher: handlers registered last are asked first.
package e;

import app.webview.BackPressHandler;

import backpress.EnabledListener;

import java.util.ArrayList;

public final class BackDispatcher implements EnabledListener {

    public final ArrayList<BackPressHandler> handlers = new ArrayList<>();
    public final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** Registers the handler and hands it this dispatcher as its listener; the owner is not tracked. */
    public void a(Object owner, BackPressHandler handler) {
        handlers.add(handler);
        handler.callback = this;
        onChanged();
    }

    /** Runs the newest enabled handler, or the fallback when none is enabled. */
    public void b() {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            BackPressHandler handler = handlers.get(i);
            if (handler.enabled) {
                handler.handleBackPress();
                return;
            }
        }
        fallback.run();
    }

    /** Nothing to update: b() reads each handler's enabled flag when Back comes. */
    @Override
    public void onChanged() {
    }
}

/*
 * Handles a back press for one of two owners chosen by the constructor: type 0 for a MainActivity
 * and type 1 for an I_2. For the activity, the web view goes back while it can; otherwise the
 * handler turns itself off, notifies callback and calls b on owner.m(). For I_2 it calls x(true),
 * then L when h.enabled is set, else g.b().
 */
package app.webview;

import androidx.fragment.app.I_2;

import backpress.EnabledListener;

import com.gallaria.webapp.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressHandler {

    public final CopyOnWriteArrayList callbacks;
    public EnabledListener callback;
    public int type;
    public Object owner;
    public boolean enabled;

    public BackPressHandler(MainActivity activity) {
        this(true);
        type = 0;
        owner = activity;
    }

    public BackPressHandler(I_2 manager) {
        this(false);
        type = 1;
        owner = manager;
    }

    /**
     * Shared constructor; the activity variant starts enabled and the I_2 variant disabled.
     */
    public BackPressHandler(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public final void handleBackPress() {
        switch (type) {
            case 0: {
                MainActivity owner = (MainActivity) this.owner;
                // Each press steps back one history entry while one exists; only a press at the
                // first entry reaches the disabling branch.
                if (owner.webView.canGoBack()) {
                    owner.webView.goBack();
                    return;
                }
                // enabled is cleared before the listener runs, so onChanged already sees it false.
                this.enabled = false;
                EnabledListener callback = this.callback;
                if (callback != null) {
                    callback.onChanged();
                }
                owner.m().b();
                return;
            }
            default: {
                I_2 manager = (I_2) this.owner;
                manager.x(true);
                if (manager.h.enabled) {
                    manager.L();
                    return;
                }
                manager.g.b();
                return;
            }
        }
    }
}

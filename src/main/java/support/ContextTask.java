/*
 * Wraps the profile write in a Runnable so it can be posted to a thread or handler. run() passes
 * context straight to ProfileInstaller.writeProfile.
 */
package support;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/** kind 0 writes the app's profile for the context. */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProfileInstaller.writeProfile(context);
    }
}

package app.webview;

import android.view.View;

import com.gallaria.webapp.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity a = this.activity;
        switch (action) {
            // Any action other than 0 makes the splash GONE and resets its alpha to 1, so it
            // is opaque if shown again.
            case 0:
                a.hideSplash();
                break;
            default:
                a.splashView.setVisibility(View.GONE);
                a.splashView.setAlpha(1.0f);
                break;
        }
    }
}

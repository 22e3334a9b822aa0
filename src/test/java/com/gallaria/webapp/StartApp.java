/*
 * Finds the launcher activity through the package manager, builds it through Robolectric's
 * create-to-resume lifecycle and lets six seconds of main-looper time pass before it reads views,
 * window flags and WebView settings. Nothing is asserted, so the test fails only when the launch
 * or one of the reads throws.
 */
package com.gallaria.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, runs the main
 * looper past the splash and prints what the screen holds. The test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest marks no activity as MAIN and LAUNCHER, and then the next
        // line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast needs the launcher to be MainActivity, because the reads below use its webView
        // field.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric's main looper is paused, so tasks posted with a delay of up to six seconds
        // run only here, before the reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        WebSettings settings = activity.webView.getSettings();
        System.out.println("launcher activity: " + launcher.getName());
        // This is the last URL given to loadUrl, or null if none was.
        System.out.println("loaded URL: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("splash: " + shown(activity.findViewById(R.id.splashScreen)));
        System.out.println("progress bar: " + shown(activity.findViewById(R.id.progressBar)));
        System.out.println("big back button: " + shown(activity.findViewById(R.id.btnBack)));
        System.out.println("link button clickable: " + activity.findViewById(R.id.btnExternal).isClickable());
        System.out.println("screen kept on: " + ((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        // Prints the orientation constant, such as 1 for portrait or -1 for unspecified.
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        System.out.println("JavaScript: " + settings.getJavaScriptEnabled()
                + ", DOM storage: " + settings.getDomStorageEnabled()
                + ", cache mode: " + settings.getCacheMode()
                + ", zoom: " + settings.supportZoom()
                + ", mixed content mode: " + settings.getMixedContentMode()
                + ", file access: " + settings.getAllowFileAccess());
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}

/*
 * Connects a WebView's chrome callbacks to MainActivity and a progress bar. Page permission
 * requests go to PermissionRunnable on the UI thread, and progress drives the bar. Geolocation and
 * file chooser requests go ahead at once when the runtime permission is held, or are parked on the
 * activity while a request with code 1002 or 1003 goes out.
 */
package app.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.v_2;

import com.gallaria.webapp.MainActivity;

public final class WebChromeClientImpl extends WebChromeClient {
    public final MainActivity activity;
    public final ProgressBar progressBar;

    public WebChromeClientImpl(MainActivity activity, ProgressBar bar) {
        this.activity = activity;
        this.progressBar = bar;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        MainActivity a = this.activity;
        // Kind 0 of PermissionRunnable makes the decision; runOnUiThread runs it at once when
        // already on the UI thread and posts it otherwise.
        Runnable action =
                new PermissionRunnable(this, 0, request);
        a.runOnUiThread(action);
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        ProgressBar bar = this.progressBar;
        bar.setProgress(progress);
        // Visible while loading and gone once progress reaches 100.
        bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(
            String origin, GeolocationPermissions.Callback callback) {
        MainActivity a = this.activity;
        // With showSplash false every geolocation prompt is denied without asking, and retain
        // false means the answer is not remembered.
        if (!a.showSplash) {
            callback.invoke(origin, false, false);
            return;
        }
        // Either fine or coarse location is enough to grant; retain false limits the grant to the
        // current page.
        if (v_2.e(a, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                || v_2.e(a, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, false);
        } else {
            // Origin and callback are stored on the activity and left unanswered here, and both
            // location permissions are requested together.
            a.geoOrigin = origin;
            a.geoCallback = callback;
            a.requestPermissions(
                    new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    1002);
        }
    }

    @Override
    public final boolean onShowFileChooser(
            WebView view,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams param) {
        MainActivity a = this.activity;
        // Returning false leaves the chooser request to the WebView's default handling.
        if (!a.isZoom) {
            return false;
        }
        ValueCallback<Uri[]> fp = a.filePathCallback;
        // Only one chooser callback is held; an older one gets null before being replaced, so the
        // page's earlier file input is not left waiting.
        if (fp != null) {
            fp.onReceiveValue(null);
        }
        a.filePathCallback = filePathCallback;
        a.pendingAcceptTypes = param.getAcceptTypes();
        // When cameraAllowed is set and CAMERA is not granted, only the 1003 permission request
        // goes out and the chooser is not opened here; the accept types saved above stay on the
        // activity.
        if (a.cameraAllowed
                && v_2.e(a, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            a.requestPermissions(new String[] {Manifest.permission.CAMERA}, 1003);
        } else {
            a.openFileChooser(param.getAcceptTypes());
        }
        // True claims the request, so the stored filePathCallback must later receive a value.
        return true;
    }
}

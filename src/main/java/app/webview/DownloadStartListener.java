/*
 * Starts a web view download through MainActivity.downloadFile once the runtime permission it
 * needs is held. Below Android 10 that is WRITE_EXTERNAL_STORAGE, from Android 13 on
 * POST_NOTIFICATIONS. When v_2.e for that permission is not PERMISSION_GRANTED, the url, content
 * disposition and MIME type are parked on the activity, a request goes out with code 1005 or 1004,
 * and the method returns without downloading.
 */
package app.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.fragment.app.v_2;

import com.gallaria.webapp.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        MainActivity a = this.activity;
        // Android 10 through 12 match neither check and go straight to downloadFile.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && v_2.e(a, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // Only these three values are kept; userAgent and contentLength are dropped.
            a.pendingDownloadUrl = url;
            a.pendingContentDisposition = contentDisposition;
            a.pendingMimeType = mimetype;
            a.requestPermissions(
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && v_2.e(a, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
            a.pendingDownloadUrl = url;
            a.pendingContentDisposition = contentDisposition;
            a.pendingMimeType = mimetype;
            a.requestPermissions(
                    new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1004);
            return;
        }
        a.downloadFile(url, contentDisposition, mimetype);
    }
}

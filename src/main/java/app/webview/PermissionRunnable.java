/*
 * Runs one of four small jobs picked by kind, with first and second as its arguments. Kind 0
 * answers a web page's PermissionRequest for the WebChromeClientImpl in first, kind 1 schedules a
 * ContextTask on the main looper after a random delay, kind 2 runs a Runnable and then advances
 * the TaskQueue in first, and every other kind hands a Typeface to a FontCallback.
 */
package app.webview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.PermissionRequest;

import androidx.fragment.app.v_2;

import base.TaskQueue;

import com.gallaria.webapp.MainActivity;

import font.FontCallback;

import support.ContextTask;
import support.HandlerFactory;

import java.util.Random;

public final class PermissionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PermissionRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object arg = this.second;
        Object target = this.first;
        switch (this.kind) {
            case 0: {
                MainActivity activity = ((WebChromeClientImpl) target).activity;
                PermissionRequest request = (PermissionRequest) arg;
                // Only the first video-capture resource decides; a request without one, such as
                // audio only, falls out of the loop and is denied.
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                        // Video capture needs both cameraAllowed on the activity and CAMERA
                        // granted; only video capture is granted, even when the request also named
                        // other resources.
                        if (activity.cameraAllowed) {
                            if (v_2.e(activity, Manifest.permission.CAMERA)
                                            == PackageManager.PERMISSION_GRANTED) {
                                request.grant(
                                        new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                return;
                            } else {
                                // The request is kept on the activity and the system permission
                                // dialog is raised with code 1003; it is neither granted nor
                                // denied here.
                                activity.pendingPermissionRequest = request;
                                activity.requestPermissions(
                                        new String[] {Manifest.permission.CAMERA}, 1003);
                                return;
                            }
                        }
                        request.deny();
                        return;
                    }
                }
                request.deny();
                return;
            }
            case 1: {
                // From API 28 on the handler comes from HandlerFactory.create, below that from the
                // plain Handler constructor; both run on the main looper, and arg must be a
                // Context.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerFactory.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The delay falls between 5000 and 5999 ms.
                int nextInt = new Random().nextInt(1000);
                handler.postDelayed(new ContextTask((Context) arg, 0), nextInt + 5000);
                return;
            }
            case 2: {
                TaskQueue queue = (TaskQueue) target;
                // The finally block calls runNext even when the runnable throws, so a failing task
                // still lets the queue move on while its exception propagates.
                try {
                    ((Runnable) arg).run();
                    return;
                } finally {
                    queue.runNext();
                }
            }
            // Any kind other than 0, 1 and 2 lands here, so target must be a FontCallback and arg
            // a Typeface.
            default:
                ((FontCallback) target).onTypefaceReady((Typeface) arg);
                return;
        }
    }
}

/*
 * Robolectric tests for MainActivity's WebView shell. Each test starts from a fully set-up
 * activity and grabs the WebViewClient and WebChromeClient it installed, so page events can be fed
 * in directly. The tests cover window and WebView settings, splash timing, the progress bar, link
 * routing, back handling, permission flows for camera, location, uploads and downloads, renderer
 * crashes and teardown. Permission flows run in two steps: the client call triggers a request,
 * then answer() replays the result with the matching request code. Timing is checked by idling the
 * paused main looper for exact durations.
 */
package com.gallaria.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the clients read below are the ones set during
        // startup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        client = shadowOf(activity.webView).getWebViewClient();
        chrome = shadowOf(activity.webView).getWebChromeClient();
    }

    /**
     * The main looper is paused, so delayed posts run only when this advances the clock.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void grant(String... permissions) {
        // Granting at the application level makes the activity's permission checks succeed without
        // a request.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /**
     * The result array always reports granted (0). Yet cameraRequestDeniedWhenPermissionRefused
     * still expects a denial, so the outcome also depends on the permission state set by grant().
     */
    private void answer(int requestCode, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[] {0});
    }

    @Test
    public void startAppliesFlagsAndLoadsSite() {
        // Expects startup to keep the screen on and lock portrait, use the default cache mode
        // without clearing it, and turn zoom off. JavaScript and DOM storage must be on, mixed
        // content never allowed, the back button visible and site_url loaded.
        WebSettings settings = activity.webView.getSettings();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertFalse(shadowOf(activity.webView).wasClearCacheCalled());
        assertFalse(settings.supportZoom());
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
        assertEquals(activity.getString(R.string.site_url), shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void splashWaitsForPageAndMinimumTime() {
        // After onPageFinished the splash is still visible 1000 ms later and gone by 1600 ms, with
        // its alpha back at 1.
        client.onPageFinished(activity.webView, "https://example.com/");
        idle(1000);
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        idle(600);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(1f, activity.splashView.getAlpha(), 0f);
    }

    @Test
    public void splashFallsBackAfterFiveSeconds() {
        // Without a finished page, the splash hides on its own between 4900 and 5300 ms.
        idle(4900);
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        idle(400);
        assertEquals(View.GONE, activity.splashView.getVisibility());
    }

    @Test
    public void progressBarFollowsPage() {
        View bar = activity.findViewById(R.id.progressBar);
        // Progress below 100 shows the bar with that value, and 100 hides it.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void linksOtherThanWebOpenOutside() {
        // An https link stays in the WebView and returns false. A tel: link goes to an ACTION_VIEW
        // intent and is reported as handled.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/a"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:123", intent.getDataString());

        // checkActivities(true) makes starting an unresolvable intent fail, so a custom scheme
        // ends in the failure toast and still returns true.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "weixin://x"));
        assertEquals("无法打开该链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWalksHistoryThenFinishes() {
        // With history available, both the on-screen button and a Back key press (down then up)
        // call goBack, two calls in total, and the activity stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.findViewById(R.id.btnBack).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, the same button finishes the activity.
        shadowOf(activity.webView).setCanGoBack(false);
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkButtonOpensBrowserAndHidesSplash() {
        // The external button opens big_button_url as a browsable intent and hides the splash
        // within 300 ms.
        activity.findViewById(R.id.btnExternal).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.big_button_url), intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        idle(300);
        assertEquals(View.GONE, activity.splashView.getVisibility());

        // When no activity can take the intent, a toast is shown instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnExternal).performClick();
        assertEquals("无法打开链接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A minimal PermissionRequest for one resource that records whether it was granted or denied.
     */
    static class Request extends PermissionRequest {
        final String resource;
        String[] granted;
        boolean denied;

        Request(String resource) {
            this.resource = resource;
        }

        @Override public Uri getOrigin() { return Uri.parse("https://example.com"); }
        @Override public String[] getResources() { return new String[] {resource}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    @Test
    public void cameraRequestAsksThenGrants() {
        Request other = new Request(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        // An audio-capture request is denied at once.
        chrome.onPermissionRequest(other);
        assertTrue(other.denied);

        Request video = new Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        // A video request waits for the CAMERA request with code 1003 and is granted only after
        // the answer arrives.
        chrome.onPermissionRequest(video);
        assertNull(video.granted);
        grant(Manifest.permission.CAMERA);
        answer(1003, Manifest.permission.CAMERA);
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, video.granted);

        Request again = new Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        // Once CAMERA is held, a new video request is granted without asking.
        chrome.onPermissionRequest(again);
        assertNotNull(again.granted);
    }

    @Test
    public void cameraRequestDeniedWhenPermissionRefused() {
        Request video = new Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        // Answering while the permission is not actually granted ends in deny().
        chrome.onPermissionRequest(video);
        answer(1003, Manifest.permission.CAMERA);
        assertTrue(video.denied);
    }

    @Test
    public void locationAskedThenAnswered() {
        Boolean[] allowed = new Boolean[1];
        // The prompt waits for a location request with code 1002. ACCESS_FINE_LOCATION is asked
        // first, yet holding only coarse location is enough to allow it.
        chrome.onGeolocationPermissionsShowPrompt("https://a", (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(1002, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(allowed[0]);

        // With showSplash set to false, a new prompt is refused at once, even though coarse
        // location is held.
        activity.showSplash = false;
        chrome.onGeolocationPermissionsShowPrompt("https://a", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
        @Override public String[] getAcceptTypes() { return new String[] {"", "image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    @Test
    public void uploadOffersFilesAndCamera() {
        Uri[][] picked = new Uri[2][];
        boolean[] answered = new boolean[2];
        grant(Manifest.permission.CAMERA);
        // Opening a second chooser while one is pending answers the first callback with null.
        assertTrue(chrome.onShowFileChooser(activity.webView, v -> { answered[0] = true; picked[0] = v; }, new Params()));
        assertTrue(chrome.onShowFileChooser(activity.webView, v -> { answered[1] = true; picked[1] = v; }, new Params()));
        assertTrue(answered[0]);
        assertNull(picked[0]);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        Intent files = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", files.getType());
        assertTrue(files.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent camera = (Intent) started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("com.gallaria.webapp.fileprovider", photo.getAuthority());

        // A successful result with no data returns the camera photo's URI.
        activity.onActivityResult(1001, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {photo}, picked[1]);

        // Several picked documents come back through ClipData, in order.
        chrome.onShowFileChooser(activity.webView, v -> picked[0] = v, new Params());
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        android.content.ClipData clip = android.content.ClipData.newRawUri("", first);
        clip.addItem(new android.content.ClipData.Item(second));
        Intent data = new Intent();
        data.setClipData(clip);
        activity.onActivityResult(1001, Activity.RESULT_OK, data);
        assertArrayEquals(new Uri[] {first, second}, picked[0]);

        answered[1] = false;
        chrome.onShowFileChooser(activity.webView, v -> { answered[1] = true; picked[1] = v; }, new Params());
        java.io.File unusedPhoto = activity.cameraImageFile;
        assertTrue(unusedPhoto.exists());
        // Cancelling answers null and deletes the photo file that was created for the camera
        // option.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertTrue(answered[1]);
        assertNull(picked[1]);
        assertFalse(unusedPhoto.exists());
    }

    @Test
    public void uploadAsksCameraFirstAndCancelsWhenRefused() {
        boolean[] answered = new boolean[1];
        Uri[][] picked = {new Uri[0]};
        // Without CAMERA held, the chooser first requests it. Answering while it is still not
        // granted cancels the upload with null.
        chrome.onShowFileChooser(activity.webView, v -> { answered[0] = true; picked[0] = v; }, new Params());
        assertFalse(answered[0]);
        answer(1003, Manifest.permission.CAMERA);
        assertTrue(answered[0]);
        assertNull(picked[0]);
    }

    @Test
    public void downloadAsksNotificationThenQueues() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(DownloadManager.class);
        // Without notification permission the download waits. The answer with code 1004 then
        // queues one request titled report.pdf, taken from the URL, and shows a toast.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("https://example.com/f/report.pdf", "ua", null, "application/pdf", 10);
        assertEquals(0, shadowOf(dm).getRequestCount());
        answer(1004, Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("report.pdf", shadowOf(shadowOf(dm).getRequest(0)).getTitle().toString());
        assertEquals("已开始下载", ShadowToast.getTextOfLatestToast());

        grant(Manifest.permission.POST_NOTIFICATIONS);
        // An ftp URL is rejected with a toast once notification permission is already held.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("ftp://example.com/x", "ua", null, null, 0);
        assertEquals("下载链接无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadBelowSdk29AsksStorage() {
        // Faking SDK 28 makes the download ask for WRITE_EXTERNAL_STORAGE with code 1005. The
        // finally block sets SDK_INT back to 35, so later tests see 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(activity.webView).getDownloadListener()
                    .onDownloadStart("https://example.com/a.zip", "ua", null, "application/zip", 1);
            answer(1005, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        DownloadManager dm = (DownloadManager) activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void crashedRendererIsReplacedAndSslErrorCancels() {
        android.view.ViewGroup parent = (android.view.ViewGroup) activity.webView.getParent();
        android.webkit.WebView dead = activity.webView;
        // A gone renderer is reported as handled, and the dead WebView is removed from its parent
        // and destroyed.
        assertTrue(client.onRenderProcessGone(dead, null));
        assertEquals(-1, parent.indexOfChild(dead));
        assertTrue(shadowOf(dead).wasDestroyCalled());

        boolean[] cancelled = new boolean[1];
        // An SSL error, even with a null SslError, is answered with cancel().
        client.onReceivedSslError(dead, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void destroyDropsTasksAndWebView() {
        // After destroy, idling past every splash timer still leaves the splash visible, so the
        // pending timers were dropped, and the WebView was destroyed.
        controller.pause().stop().destroy();
        idle(6000);
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
    }
}

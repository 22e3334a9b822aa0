/*
 * Sends every navigation through MainActivity.openExternalUrl, whose result tells the WebView
 * whether to skip loading it. It also cancels any load that hits an SSL error, rebuilds the
 * activity when the render process dies, and hides the splash once a page finishes.
 */
package app.webview;

import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallaria.webapp.MainActivity;

public final class WebViewClientImpl extends WebViewClient {
    public final MainActivity activity;

    public WebViewClientImpl(MainActivity activity) { this.activity = activity; }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return MainActivity.openExternalUrl(this.activity, request.getUrl().toString());
    }

    /**
     * The string overload shares the decision with the request overload, so both WebView callback
     * paths behave alike.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return MainActivity.openExternalUrl(this.activity, url);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        MainActivity a = this.activity;
        // The dead WebView is detached from its parent and destroyed before recreate; returning
        // true reports the crash as handled so the app process is not ended.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            view.destroy();
        }
        a.recreate();
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load; none is allowed to proceed.
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        MainActivity a = this.activity;
        // A page finishing 500 ms after startTime gets a 700 ms delay, and one finishing after
        // 1200 ms or more gets 0.
        long elapsed = System.currentTimeMillis() - a.startTime;
        // Keep the splash visible for at least 1200 ms after start.
        long delay = Math.max(0L, 1200L - elapsed);
        a.mainHandler.postDelayed(new MainActivityTask(a, 0), delay);
    }
}

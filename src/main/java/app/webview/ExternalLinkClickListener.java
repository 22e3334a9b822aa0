/*
 * On click, opens url in another app through a browsable VIEW intent, shows a short toast when no
 * app can take it, and hides the splash in both cases.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gallaria.webapp.MainActivity;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public ExternalLinkClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        MainActivity a = this.activity;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The BROWSABLE category limits matches to activities that accept links opened from a
            // browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            a.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(a, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
        a.hideSplash();
    }
}

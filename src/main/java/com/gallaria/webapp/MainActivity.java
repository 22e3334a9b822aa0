/*
 * Hosts a full-screen WebView that loads the site_url resource, with its behaviour set by resource
 * flags: screen-on, camera, splash, zoom, orientation, caching and an optional big button. The
 * WebView's client, chrome client and download listener each receive this activity. The pending*
 * fields, the geolocation fields and filePathCallback carry a request across a system round trip.
 * onActivityResult finishes file uploads for request code 1001. onRequestPermissionsResult settles
 * geolocation (1002), camera (1003) and downloads (1004, 1005). A 5-second delayed
 * MainActivityTask and the splash fade-out both run on the main thread.
 */
package com.gallaria.webapp;

import app.webview.MainActivityTask;
import app.webview.ExternalLinkClickListener;
import app.webview.WebViewClientImpl;
import app.webview.WebChromeClientImpl;
import app.webview.DownloadStartListener;
import app.webview.BackPressHandler;
import listeners.IndexedClickListener;

import a0.a_2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.v_2;

import e.g;
import e.h_2;

public class MainActivity extends h_2 {

  public static final int FLAG_NONE = 0;

  public WebView webView;

  public View splashView;
  /**
   * Bound to the main looper. onDestroy clears every pending post, so the 5-second task cannot run
   * after teardown.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Wall-clock milliseconds, taken after the layout is inflated and before the page load starts.
   */
  public long startTime;

  /**
   * Read from camera_enabled in onCreate. openFileChooser adds a camera entry only when this is
   * true.
   */
  public boolean cameraAllowed;

  public boolean showSplash;

  public boolean isZoom;

  /**
   * Each path that answers this callback also sets it to null, so a finished upload request is not
   * answered twice.
   */
  public ValueCallback<Uri[]> filePathCallback;

  /**
   * Content URI of cameraImageFile, given to the camera as its output target. onActivityResult
   * resets it after every result.
   */
  public Uri cameraImageUri;

  public java.io.File cameraImageFile;

  /**
   * Kept so that openFileChooser can be run again with the same types once camera permission
   * (request 1003) is granted.
   */
  public String[] pendingAcceptTypes;

  /**
   * Answered and cleared together with geoOrigin when request 1002 returns.
   */
  public android.webkit.GeolocationPermissions.Callback geoCallback;

  public String geoOrigin;

  /**
   * Granted or denied, then cleared, when request 1003 returns.
   */
  public android.webkit.PermissionRequest pendingPermissionRequest;

  /**
   * These three download arguments are replayed through downloadFile when request 1004 or 1005
   * returns.
   */
  public String pendingDownloadUrl;

  public String pendingContentDisposition;

  public String pendingMimeType;

  public MainActivity() {
    e_3.c.e("androidx:appcompat", new a_2(this));
    i(new g(this));
  }

  // 非 http/https 链接交给系统打开，返回 true 表示已处理
  public static boolean openExternalUrl(MainActivity mainActivity, String url) {
    if (url == null) return false;
    if (url.startsWith("http://") || url.startsWith("https://")) return false;
    try {
      android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
      mainActivity.startActivity(intent);
    } catch (android.content.ActivityNotFoundException e) {
      android.widget.Toast.makeText(mainActivity, "无法打开该链接", android.widget.Toast.LENGTH_SHORT).show();
    }
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getResources().getBoolean(R.bool.keep_screen_on)) {
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    cameraAllowed = getResources().getBoolean(R.bool.camera_enabled);
    showSplash = getResources().getBoolean(R.bool.show_splash_config);
    isZoom = getResources().getBoolean(R.bool.is_zoom_enabled);

    // 1 selects portrait and 2 selects landscape. Any other value, 0 included, lets the sensor
    // choose freely.
    int screenOrientation = getResources().getInteger(R.integer.screen_orientation);
    switch (screenOrientation) {
      case 1 -> setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      case 2 -> setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      default -> setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    setContentView(R.layout.activity_main);

    webView = findViewById(R.id.webView);
    android.widget.ProgressBar progressBar = findViewById(R.id.progressBar);
    splashView = findViewById(R.id.splashScreen);
    // 记录启动时间戳
    startTime = System.currentTimeMillis();

    // 读取配置：显示按钮 + 跳转链接
    boolean showBigButton = getResources().getBoolean(R.bool.show_big_button);
    String buttonUrl = getString(R.string.big_button_url);

    // 大按钮
    android.view.View btnBack = findViewById(R.id.btnBack);
    if (showBigButton) {
      btnBack.setVisibility(android.view.View.VISIBLE);
      btnBack.setOnClickListener(new IndexedClickListener(3, this));
    }

    // 大按钮打开外部链接（仅在开关开启且链接非空时生效）
    if (showBigButton && buttonUrl != null && !buttonUrl.isEmpty()) {
      android.view.View btnExternal = findViewById(R.id.btnExternal);
      btnExternal.setClickable(true);
      btnExternal.setOnClickListener(new ExternalLinkClickListener(this, buttonUrl));
    }

    // Remote WebView debugging is on only when the app is installed as debuggable.
    boolean isDebuggable = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    WebView.setWebContentsDebuggingEnabled(isDebuggable);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(false); // 禁用缩放
    // An HTTPS page cannot load HTTP subresources.
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

    // 缓存策略 — CACHE_ELEMENTS_ENABLED=LOAD_DEFAULT；否则 LOAD_NO_CACHE
    boolean cacheElementsEnabled = getResources().getBoolean(R.bool.cache_elements_enabled);
    int cacheMode = cacheElementsEnabled
        ? WebSettings.LOAD_DEFAULT
        : WebSettings.LOAD_NO_CACHE;
    settings.setCacheMode(cacheMode);
    settings.setAllowFileAccess(false);

    // 缓存关闭时，启动时清空缓存
    if (!cacheElementsEnabled) {
      // Passing true also removes the disk cache, so a page cached by an earlier run is not
      // reused.
      webView.clearCache(true);
    }

    webView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

    webView.setWebViewClient(new WebViewClientImpl(this));
    webView.setWebChromeClient(new WebChromeClientImpl(this, progressBar));
    // 注册下载监听器
    webView.setDownloadListener(new DownloadStartListener(this));

    // 返回键处理
    m().a(this, new BackPressHandler(this));

    // 启动超时兜底：5 秒后执行
    mainHandler.postDelayed(new MainActivityTask(this, 0), 5000);

    // Runs after the clients and listeners are set, so the first navigation already goes through
    // them.
    webView.loadUrl(getString(R.string.site_url));
  }

  @Override
  public final void onDestroy() {
    mainHandler.removeCallbacksAndMessages(null);
    if (webView != null) {
      webView.stopLoading();
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
    }
    webView.destroy();
    super.onDestroy();
  }

  public final void downloadFile(String url, String contentDisposition, String mimeType) {
    try {
      // The file name is derived from the URL, Content-Disposition and MIME type. It is also used
      // as the notification title and as the name in the public Downloads folder.
      String filename = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
      android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
          android.net.Uri.parse(url));
      request.setTitle(filename);
      request.setDescription(getString(R.string.download_system_desc));
      request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
      request.setAllowedOverMetered(true);
      // Metered networks are allowed and roaming is not, so while roaming the download waits.
      request.setAllowedOverRoaming(false);

      request.setDestinationInExternalPublicDir(
          android.os.Environment.DIRECTORY_DOWNLOADS, filename);

      android.app.DownloadManager dm =
          (android.app.DownloadManager) getSystemService(android.content.Context.DOWNLOAD_SERVICE);
      // If no DownloadManager is returned, nothing is queued and no message is shown.
      if (dm != null) {
        dm.enqueue(request);
        android.widget.Toast.makeText(this, "已开始下载", android.widget.Toast.LENGTH_SHORT).show();
      }
    } catch (IllegalArgumentException e) {
      android.widget.Toast.makeText(this, "下载链接无效", android.widget.Toast.LENGTH_SHORT).show();
    } catch (SecurityException e) {
      android.widget.Toast.makeText(this, "无存储权限，下载失败", android.widget.Toast.LENGTH_SHORT).show();
    }
  }

  public final void hideSplash() {
    // A splash that is already gone or missing makes this a no-op, so a later call such as the
    // 5-second task does nothing.
    if (splashView == null || splashView.getVisibility() != android.view.View.VISIBLE) {
      return;
    }

    splashView.animate()
        .alpha(0f)
        .setDuration(220)
        .withEndAction(new MainActivityTask(this, 1))
        .start();
  }

  public final void openFileChooser(String[] acceptTypes) {
    android.content.Intent fileIntent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
    fileIntent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
    String type = "*/*";
    if (acceptTypes != null) {
      for (String t : acceptTypes) {
        if (t != null && !t.trim().isEmpty()) {
          type = t;
          break;
        }
      }
    }
    fileIntent.setType(type);
    fileIntent.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);

    java.util.ArrayList<android.content.Intent> cameraIntents = new java.util.ArrayList<>();
    // 相机选项受 camera_enabled 开关控制，关闭后 cameraIntents 始终为空
    if (cameraAllowed && (fileIntent.getType().startsWith("image/")
        || "*/*".equals(fileIntent.getType()))) {
      android.content.Intent cameraIntent = new android.content.Intent(
          android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      java.io.File pictureDir = new java.io.File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
          "camera");
      boolean canUseDir = pictureDir.exists() || pictureDir.mkdirs();
      if (canUseDir) {
        try {
          cameraImageFile = java.io.File.createTempFile("upload_", ".jpg", pictureDir);
          // The temp file is exposed as a content URI under the authority packageName +
          // ".fileprovider", so the camera app can write to it.
          cameraImageUri = androidx.core.content.FileProvider.getUriForFile(
              this, getPackageName() + ".fileprovider", cameraImageFile);
        } catch (java.io.IOException e) {
          cameraImageUri = null;
        }
      } else {
        cameraImageUri = null;
      }
      if (cameraImageUri != null) {
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri);
        cameraIntent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntents.add(cameraIntent);
      }
    }

    android.content.Intent chooserIntent = new android.content.Intent(android.content.Intent.ACTION_CHOOSER);
    chooserIntent.putExtra(android.content.Intent.EXTRA_INTENT, fileIntent);
    // Camera intents are shown next to the document picker as extra choices. The list is empty
    // when the camera entry was not added.
    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new android.content.Intent[0]));
    startActivityForResult(chooserIntent, 1001);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes, or with no waiting callback, are ignored.
    if (requestCode != 1001 || filePathCallback == null) return;

    Uri[] results = null;
    if (resultCode == android.app.Activity.RESULT_OK) {
      // Order of checks: multi-select ClipData, then a single data URI, then the camera file. A
      // successful result that carries no URI is taken as a photo captured into cameraImageUri.
      if (data != null && data.getClipData() != null) {
        android.content.ClipData clipData = data.getClipData();
        results = new Uri[clipData.getItemCount()];
        for (int i = 0; i < clipData.getItemCount(); i++) {
          results[i] = clipData.getItemAt(i).getUri();
        }
      } else if (data != null && data.getData() != null) {
        results = new Uri[] { data.getData() };
      } else if (cameraImageUri != null) {
        results = new Uri[] { cameraImageUri };
      }
    }

    // 取消或已选择文件时删除未使用的拍照临时文件
    if (resultCode != android.app.Activity.RESULT_OK
        || data != null && (data.getData() != null || data.getClipData() != null)) {
      if (cameraImageFile != null && cameraImageFile.exists()) {
        cameraImageFile.delete();
      }
    }

    // On cancel, results stays null, which tells the page that nothing was chosen.
    filePathCallback.onReceiveValue(results);
    filePathCallback = null;
    cameraImageUri = null;
    cameraImageFile = null;
    pendingAcceptTypes = null;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    
    // Either fine or coarse location is enough. The last argument, false, stops the WebView from
    // remembering the decision, so the origin is asked again later.
    if (requestCode == 1002 && geoCallback != null) {
      boolean granted = v_2.e(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
          == android.content.pm.PackageManager.PERMISSION_GRANTED
          || v_2.e(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
          == android.content.pm.PackageManager.PERMISSION_GRANTED;
      geoCallback.invoke(geoOrigin, granted, false);
      geoCallback = null;
      geoOrigin = null;
    }

    // Both waiting requests check the current camera permission, not grantResults. When granted,
    // the chooser is reopened with the saved accept types; when denied, the upload is answered
    // with null.
    if (requestCode == 1003) {
      if (pendingPermissionRequest != null) {
        if (v_2.e(this, android.Manifest.permission.CAMERA)
            == android.content.pm.PackageManager.PERMISSION_GRANTED) {
          pendingPermissionRequest.grant(
              new String[]{android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        } else {
          pendingPermissionRequest.deny();
        }
        pendingPermissionRequest = null;
      }
      if (filePathCallback != null) {
        if (v_2.e(this, android.Manifest.permission.CAMERA)
            == android.content.pm.PackageManager.PERMISSION_GRANTED) {
          openFileChooser(pendingAcceptTypes);
        } else {
          filePathCallback.onReceiveValue(null);
          filePathCallback = null;
        }
        pendingAcceptTypes = null;
      }
    }

    // grantResults is not checked. The saved download is retried, and downloadFile reports any
    // failure through its own catch blocks.
    if (requestCode == 1005 || requestCode == 1004) {
      if (pendingDownloadUrl != null) {
        downloadFile(pendingDownloadUrl, pendingContentDisposition, pendingMimeType);
        pendingDownloadUrl = null;
        pendingContentDisposition = null;
        pendingMimeType = null;
      }
    }
  }
}

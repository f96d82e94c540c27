/*
 * Sets up the game activity's window and a single game WebView, and serves requests under the
 * resource host from a cache on the device. init must run before addJavascriptInterface or
 * getWebView are useful. setChangeWidth only counts if it is called before init, while
 * setNegectFormat is read on every request, so it may follow init. For each intercepted request,
 * the path after the host (without query or fragment) names a file under filesDir/resFolder. A
 * missing file is downloaded first, then the file's bytes are XXTEA-decrypted and returned with a
 * MIME type taken from the extension.
 */
package com.belrelor.downlocal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.xxtea.XXTEA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the full-screen game WebView and keeps the game's resources on the device: a request
 * under the resource host is downloaded once into the app's files dir and then served from there,
 * decrypted with the XXTEA key.
 */
public class DownlocalSdk {
    private static final String TAG = "Downlocal";

    /**
     * The one game WebView. Each init replaces it and onDestroy sets it back to null.
     */
    private static WebView webView = null;
    /**
     * Read only while init runs, so a later change has no effect on an existing WebView.
     */
    private static boolean changeWidth = false;
    /**
     * Lowercase extensions checked on every intercepted request. The set stays empty until
     * setNegectFormat is called.
     */
    private static final Set<String> negectFormats = new HashSet<>();

    public static void hideBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The immersive-sticky flags hide the status and navigation bars. The layout flags keep
        // the content laid out as if the bars were hidden. SdkScreenTest checks that these bits
        // come back after the exit dialog is closed.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void keepLight(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Whether the page width follows the screen (wide viewport); applied by init.
     */
    public static void setChangeWidth(boolean flag) {
        changeWidth = flag;
    }

    /**
     * clientHost is taken for the client's own pages; nothing here loads from it.
     */
    public static void init(Activity activity, final String resHost, String gameHost, String clientHost,
                            String resFolder, final String xxteaKey) {
        // The folder is not created here; download creates parent folders on demand.
        final File resDir = new File(activity.getFilesDir(), resFolder);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(changeWidth);
        webView.setWebViewClient(new WebViewClient() {
            // A null return lets the WebView load the URL itself, both for foreign hosts and for
            // every failure below.
            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                if (!url.startsWith(resHost)) {
                    return null;
                }
                String path = url.substring(resHost.length()).split("[?#]")[0];
                // For "img/a.png" this gives "png". A path with no dot has lastIndexOf -1, so the
                // whole path is taken as the extension.
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                if (negectFormats.contains(ext)) {
                    return null;
                }
                try {
                    File file = new File(resDir, path);
                    // Existence alone decides, so a stored file is never fetched again. The
                    // download only ever writes the final name after a complete body.
                    if (!file.exists()) {
                        // The URL is rebuilt without the query, so "?v=2" is not sent to the host.
                        download(resHost + path, file);
                    }
                    ByteArrayOutputStream stored = new ByteArrayOutputStream();
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, stored);
                    }
                    // The whole file is read into memory and decrypted in one step. A null result
                    // falls back to the WebView's own load.
                    byte[] data = XXTEA.decrypt(stored.toByteArray(), xxteaKey);
                    if (data == null) {
                        return null;
                    }
                    // An unknown extension gets "application/octet-stream". The text encoding is
                    // left null.
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    return new WebResourceResponse(mime != null ? mime : "application/octet-stream", null,
                            new ByteArrayInputStream(data));
                } catch (Exception e) {
                    Log.e(TAG, "load " + url + ": " + e);
                    return null;
                }
            }
        });
        // The game WebView becomes the whole content view; GameScreenTest finds it as child 0.
        activity.setContentView(webView);
        webView.loadUrl(gameHost);
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // Throwing before any file is opened means a resource the host lacks leaves nothing on
        // disk.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        // Creates subfolders such as img/ for "img/a.png".
        file.getParentFile().mkdirs();
        // The body goes to a sibling ".part" file and is renamed only once complete, so a broken
        // transfer never passes the exists check.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        }
        if (!part.renameTo(file)) {
            throw new Exception("rename " + part);
        }
    }

    /**
     * Streams through an 8 KB buffer until read returns -1 at the end of the stream.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Uses webView directly, so it must be called after init and before onDestroy.
     */
    public static void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Comma-separated file extensions that are left to the WebView, not intercepted.
     */
    public static void setNegectFormat(String formats) {
        // Replaces the previous set. The regex trims spaces around commas, so "js, CSS" becomes
        // "js" and "css".
        negectFormats.clear();
        negectFormats.addAll(Arrays.asList(formats.toLowerCase().split("\\s*,\\s*")));
    }

    /**
     * Null before init and after onDestroy.
     */
    public static WebView getWebView() {
        return webView;
    }

    public static void onDestroy() {
        // Setting the field to null makes a second call do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}

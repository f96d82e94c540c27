/*
 * Installs a default WebChromeClient on the given view, replacing any chrome client it had.
 */
package com.belrelor.sdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 让 SDK 页面的 JavaScript 对话框（alert、confirm）能够显示
 */
final class WebViewBinder {
    void bind(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
    }
}

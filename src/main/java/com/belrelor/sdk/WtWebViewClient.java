/*
 * WebView client that keeps all navigation in the view it serves, handing WeChat and Alipay app
 * links to the system and reloading WeChat Pay pages with a Referer header. lastUrl starts as the
 * start URL and changes only when such a payment page is loaded.
 */
package com.belrelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

final class WtWebViewClient extends WebViewClient {

    private final String startUrl;

    private String lastUrl;

    final Activity activity;

    WtWebViewClient(String startUrl, Activity activity) {
        this.startUrl = startUrl;

        this.activity=activity;
        this.lastUrl = this.startUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // App schemes go to the system with ACTION_VIEW; when no installed app handles the
            // link, startActivity throws and the catch below shows a notice for WeChat links only.
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            if (url.startsWith("weixin://")) {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage("未安装微信APP")
                        .setPositiveButton("确定", new WeChatMissingDialogListener(this)).show();
            }
            return true;
        }

        if (url.contains("https://wx.tenpay.com")) { //微信支付页面的请求
            Map<String, String> extraHeaders = new HashMap<>();
            // The Referer is the previous payment page or, for the first one, the start URL given
            // to the constructor.
            extraHeaders.put("Referer", lastUrl); //将Referer置为上级页面
            lastUrl = url;
            view.loadUrl(url, extraHeaders); //重新请求
            return true;
        }

        // Other URLs are reloaded in the same view, and returning true stops the WebView from
        // loading them a second time.
        view.loadUrl(url);
        return true;
    }

}

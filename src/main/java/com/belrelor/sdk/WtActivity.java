/*
 * Hosts the SDK's web page for one flow (pay, login, logout or switch account) in a full-screen
 * WebView. onCreate reads the page URL, an optional pay URL and the flow name from intent extras,
 * then builds the view through SdkTool.getWebView and loads the page. The back key then asks for
 * confirmation in a flow-specific dialog, except after a successful payment. Lifecycle calls are
 * forwarded to the WebView.
 */
package com.belrelor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class WtActivity extends Activity {
    private WebView webView = null;
    private Activity activity = null;
    private ViewType viewType = ViewType.PAY;

    private void handlePayBack() {
        // The flag is cleared before finishing, so the next payment screen starts by asking again.
        if (SdkTool.mPaySucc) {
            SdkTool.mPaySucc = false;
            finish();
        } else {
            SdkTool.showDialog(this, "是否放弃支付？", null, null, new PayExitConfirmListener(this), null, null);
        }
    }

    private void handleLoginBack() {
        SdkTool.showDialog(this, "是否放弃登录？", null, null, new LoginExitConfirmListener(this), null, null);
    }

    private void handleLogoutBack() {
        SdkTool.showDialog(this, "是否放弃注销？", null, null, new LogoutExitConfirmListener(this), null, null);
    }

    private void handleSwitchAccountBack() {
        SdkTool.showDialog(this, "是否放弃切换账号？", null, null, new SwitchAccountExitConfirmListener(this), null, null);
    }

    public void handleBack() {
        switch (viewType) {
            case PAY:
                handlePayBack();
                break;

            case LOGIN:
                handleLoginBack();
                break;

            case LOGOUT:
                handleLogoutBack();
                break;

            case SWITCH_ACCOUNT:
                handleSwitchAccountBack();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get url & view type
        activity = this;
        // Extras must be present and "view" must name a ViewType constant; otherwise getExtras
        // returns null or valueOf throws, and the activity fails to start.
        Bundle params = getIntent().getExtras();
        String sdkUrl = params.getString("sdk");
        String payUrl = params.getString("pay");
        String typeStr = params.getString("view");
        // An empty pay URL is treated as absent, so getWebView falls back to a plain
        // WebViewClient.
        if (payUrl != null && payUrl.isEmpty()) {
            payUrl = null;
        }
        viewType = ViewType.valueOf(typeStr);

        // prepare web view
        webView = SdkTool.getWebView(this, "wtsdk", payUrl);

        // prepare url to load
        webView.loadUrl(sdkUrl);

        new WebViewBinder().bind(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.destroy();
        // Resets the shared static bridge reference once this screen's WebView is destroyed.
        SdkTool.mJsFace = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is always consumed, so the activity never closes on back by default and closes only
        // through handleBack's paths. Other keys return false, reporting them as unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }
}

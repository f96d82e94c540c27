/*
 * Receives calls from page JavaScript inside a WtActivity web view and turns them into SDK state
 * changes and SdkListen callbacks. Login and logout results close the activity and update the
 * shared login flags in SdkTool, while pay results only record mPaySucc and report onPay. Each
 * result method first needs SdkTool.mSdkListen to be set, which WtSdk.init does; without it only
 * an error is logged.
 */
package com.belrelor.sdk;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * JsBridge
 *
 */
public class JsBridge {

    private WtActivity activity = null;

    public JsBridge(WtActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void wtClose() {
        this.activity.handleBack();
    }

    @JavascriptInterface
    public void wtLoginSuccess(String jsonStr) {
        // Missing keys or malformed JSON leave info null, so the activity still closes but no
        // callback is sent; for example {"uid":"u1","sign":"s1"} yields a LoginInfo whose uid is
        // u1.
        if (SdkTool.mSdkListen != null) {
            LoginInfo info = null;
            try {
                JSONObject json = new JSONObject(jsonStr);
                info = new LoginInfo();
                info.uid = json.getString("uid");
                info.sign = json.getString("sign");

            } catch (Exception e) {
                if (SdkTool.mIsLogin) {
                    SdkLogger.log("WtSdk", "switchAccount error: 切换账号返回错误 " + jsonStr, e);
                } else {
                    SdkLogger.log("WtSdk", "login error: 登录返回错误 " + jsonStr, e);
                }
            }

            this.activity.finish();

            if (info != null) {
                SdkTool.mUid = info.uid;
                // mIsLogin picks the callback: if a session already exists this is a
                // switch-account result, otherwise it is the first login and the flag is set
                // before onLogin runs.
                if (SdkTool.mIsLogin) {
                    SdkLogger.log("WtSdk", "switchAccount: 切换账号成功");
                    SdkTool.mSdkListen.onSwitchAccount(StatusCode.SUCC, info);
                } else {
                    SdkTool.mIsLogin = true;
                    SdkLogger.log("WtSdk", "login: 登录成功");
                    SdkTool.mSdkListen.onLogin(StatusCode.SUCC, info);
                }
            }
        } else {
            SdkLogger.error("WtSdk", "login error: 没有设置监听！");
        }
    }

    @JavascriptInterface
    public void wtLogoutSuccess() {
        SdkListen listen = SdkTool.mSdkListen;
        if (listen != null) {
            // The flag is cleared before the listener runs, so code in onLogout already sees the
            // logged-out state.
            SdkTool.mIsLogin = false;
            this.activity.finish();
            listen.onLogout(StatusCode.SUCC);
        } else {
            SdkLogger.error("WtSdk", "logout error: 没有设置监听！");
        }
    }

    @JavascriptInterface
    public void wtPaySuccess(String jsonStr) {
        // 获取结果
        if (SdkTool.mSdkListen != null) {
            // json_succ separates unreadable input, which only logs and sends no onPay, from a
            // readable result of false, which reports PAY_FAIL.
            boolean json_succ = true;
            boolean result = false;
            try {
                JSONObject json = new JSONObject(jsonStr);
                result = json.getBoolean("result");
            } catch (Exception e) {
                json_succ = false;
                SdkLogger.log("WtSdk", "pay error: 支付返回错误 " + jsonStr, e);
            }
            if (json_succ) {
                if (result) {
                    SdkTool.mPaySucc = true;
                    SdkTool.mSdkListen.onPay(StatusCode.SUCC);
                } else {
                    SdkTool.mPaySucc = false;
                    SdkTool.mSdkListen.onPay(StatusCode.PAY_FAIL);
                }
            }
        } else {
            SdkLogger.error("WtSdk", "pay error: 没有设置监听！");
        }
    }

    @JavascriptInterface
    public void wtTips(String str) {
        SdkTool.showTips(this.activity, str);
    }
}

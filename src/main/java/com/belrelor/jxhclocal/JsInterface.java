/*
 * Carries events both ways between the game page in the WebView and the native SDK. Methods
 * without @JavascriptInterface are called from Java, by SdkInterface's listener and by
 * MainActivity's lifecycle and back-key handlers. Each of them pushes an event into the page by
 * running a call to the page's global function of the same name on the UI thread. Methods with
 * @JavascriptInterface are exposed to page script and post their SDK calls to the UI thread. init
 * must run first: until then the push methods do nothing, and the exposed methods would
 * dereference a null activity.
 */
package com.belrelor.jxhclocal;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belrelor.downlocal.WebView;

import org.json.JSONObject;

public class JsInterface {
    /**
     * All three references stay null until init. The push methods check activity and webview,
     * while the exposed methods assume activity and sdkface are already set.
     */
    private MainActivity activity = null;
    private WebView webview = null;
    private SdkInterface sdkface = null;
    /**
     * Holds the last uid the page passed through setAccount.
     */
    private String userAccount = null;

    /**
     * MainActivity calls this in onCreate, passing the view returned by DownlocalSdk.getWebView()
     * after DownlocalSdk.init has run.
     */
    public void init(MainActivity activity, WebView webview,SdkInterface sdkface) {
        Log.d("WTGAME","initJsInterface: start");
        this.activity = activity;
        this.webview = webview;
        this.sdkface = sdkface;
    }

    /**
     * Builds a JSON object with device brand, model, OS release, uid and sign, and hands its text
     * to the page's onLoginSuccess as one quoted string. For example, uid 42 and sign ab end in a
     * call like onLoginSuccess("{\"brand\":...,\"uid\":\"42\",\"sign\":\"ab\"}"), so page script
     * receives a string that it must parse itself.
     */
    public void onLoginSuccess(String uid, String sign) {
        Log.d("WTGAME","js onLoginSuccess: 登录成功");
        JSONObject json = new JSONObject();
        try {
            String model = Build.MODEL; // 手机型号
            String release = Build.VERSION.RELEASE; // android系统版本号
            json.put("brand", Build.BRAND); // 手机品牌
            json.put("model",model);
            json.put("version",release);
            json.put("uid", uid);
            json.put("sign", sign);

            // Declared final so that the anonymous Runnable can capture it.
            final String roleInfo = json.toString();

            Log.d("WTGAME","onLoginSuccess: 角色信息 uid = " + uid);

            // Before init this check is false, and the event is skipped without any error.
            if (activity != null && webview != null) {
                // Posts the script call to the UI thread; if the caller is already on that thread,
                // runOnUiThread runs it at once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote adds the surrounding double quotes and escapes inner
                        // quotes and backslashes, so the whole JSON arrives as a single JS string
                        // argument. The null callback ignores the script's return value.
                        webview.evaluateJavascript("javascript:onLoginSuccess(" + JSONObject.quote(roleInfo) + ")", null);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("WTGAME","js onLoginSuccess: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Sends info to the page's onLoginFailed as a quoted string. SdkInterface passes one fixed
     * message for every non-success login result.
     */
    public void onLoginFailed(final String info) {
        Log.d("WTGAME","js onLoginFailed: 登录失败");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onLoginFailed(" + JSONObject.quote(info) + ")", null);
                }
            });
        }
    }

    /**
     * Unlike the other events, show is written without quotes, so the page receives it as a
     * number. SdkInterface calls this only with StatusCode.SUCC.
     */
    public void onLogout(final int show) {
        Log.d("WTGAME","js onLogout: 退出登录");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onLogout(" + show + ")", null);
                }
            });
        }
    }

    /**
     * Works like onLoginSuccess, but the JSON carries only uid and sign, with no device fields. If
     * building the JSON fails, the error is logged and the page is not told.
     */
    public void onSwitchAccountSuccess(String uid, String sign) {
        Log.d("WTGAME","js onSwitchAccountSuccess: 切换账号成功");
        JSONObject json = new JSONObject();

        try {
            json.put("uid", uid);
            json.put("sign", sign);
            final String roleInfo = json.toString();

            if (activity != null && webview != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webview.evaluateJavascript("javascript:onSwitchAccountSuccess(" + JSONObject.quote(roleInfo) + ")", null);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("WTGAME", "js onSwitchAccountSuccess: ", e);
        }
    }

    /**
     * SdkInterface's listener reports a non-success account switch through onSwitchAccountCancel
     * instead of this method.
     */
    public void onSwitchAccountFailed(final String info) {
        Log.d("WTGAME","js onSwitchAccountFailed: 切换账号失败");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onSwitchAccountFailed(" + JSONObject.quote(info) + ")", null);
                }
            });
        }
    }

    /**
     * Calls the page's onSwitchAccountCancel with no arguments.
     */
    public void onSwitchAccountCancel() {
        Log.d("WTGAME","js onSwitchAccountCancel: 取消切换账号");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onSwitchAccountCancel()", null);
                }
            });
        }
    }

    /**
     * The three pay events share one shape: info is a fixed message that SdkInterface.onPay picks
     * from the SDK result code.
     */
    public void onPaySuccess(final String info) {
        Log.d("WTGAME","js onPaySuccess: 支付成功");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onPaySuccess(" + JSONObject.quote(info) + ")", null);
                }
            });
        }
    }

    /**
     * Used both for the missing-client status and for any other failure code. The two cases differ
     * only in the message text.
     */
    public void onPayFailed(final String info) {
        Log.d("WTGAME","js onPayFailed: 支付失败");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onPayFailed(" + JSONObject.quote(info) + ")", null);
                }
            });
        }
    }

    /**
     * SdkInterface.onPay calls this for the PAY_CANCLE status.
     */
    public void onPayCancel(final String info) {
        Log.d("WTGAME","js onPayCancel: 支付取消");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onPayCancel(" + JSONObject.quote(info) + ")", null);
                }
            });
        }
    }

    /**
     * MainActivity calls this for the back key. It does not notify the page; it asks the SDK to
     * run its exit flow, and the result comes back through SdkInterface's onExit listener.
     */
    public void onBackPressed() {
        if (activity != null && webview != null) {
            sdkface.wtsdk.exit(activity);
        }
    }

    /**
     * MainActivity forwards onResume and onPause to this class. onStart and onRestart follow the
     * same pattern of a call with no arguments.
     */
    public void onStart() {
        Log.d("WTGAME","js onStart: ");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onStart()", null);
                }
            });
        }
    }

    public void onRestart() {
        Log.d("WTGAME","js onRestart: ");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onRestart()", null);
                }
            });
        }
    }

    public void onPause() {
        Log.d("WTGAME","js onPause: ");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onPause()", null);
                }
            });
        }
    }

    public void onResume() {
        Log.d("WTGAME","js onResume: ");
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onResume()", null);
                }
            });
        }
    }

    /**
     * Exposed to page script. Per Android's JavascriptInterface rules it runs on a WebView
     * background thread, and it only stores the uid.
     */
    @JavascriptInterface
    public void setAccount(String uid){
        userAccount = uid;
    }

    /**
     * Returns the string "true", not a boolean, whatever account is passed, so page script must
     * compare against that text.
     */
    @JavascriptInterface
    public String checkAccount(String account){
        return "true";
    }

    /**
     * Exposed methods are called off the UI thread, so each one posts its SDK call with
     * runOnUiThread. activity must already have been set by init.
     */
    @JavascriptInterface
    public void exit(){
        Log.d("WTGAME","exit: 退出接口");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.wtsdk.exit(activity);
            }
        });
    }

    /**
     * Starts the SDK login. The result comes back later through SdkInterface's listener onLogin,
     * which calls onLoginSuccess or onLoginFailed here.
     */
    @JavascriptInterface
    public void login(){
        Log.d("WTGAME","login: 登录接口");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("WTGAME","login:okok");
                sdkface.wtsdk.login();
            }
        });
    }

    /**
     * The result comes back through the listener's onSwitchAccount.
     */
    @JavascriptInterface
    public void switchAccount(){
        Log.d("WTGAME","switchAccount: 切换账号");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("WTGAME","switchAccount:okok");
                sdkface.wtsdk.switchAccount();
            }
        });
    }

    /**
     * Only a successful logout is pushed back to the page, through onLogout.
     */
    @JavascriptInterface
    public void logout(){
        Log.d("WTGAME","logout: 登出接口");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.wtsdk.logout();
            }
        });
    }

    /**
     * All four report methods pass the page's JSON text unchanged to SdkInterface, which parses it
     * and updates the SDK's role info. An object with a missing key is dropped there, and the page
     * gets no reply.
     */
    @JavascriptInterface
    public void reportLoginData(final String roleInfo){
        Log.d("WTGAME","reportLoginData: 上报登录数据 " + roleInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.reportLoginData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportRoleData(final String roleInfo){
        Log.d("WTGAME","reportRoleData: 上报角色数据 " + roleInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.reportRoleData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportNewRoleData(final String roleInfo){
        Log.d("WTGAME","reportNewRoleData: 上报创建角色 " + roleInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.reportNewRoleData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportRoleLvUpData(final String roleInfo){
        Log.d("WTGAME","reportRoleLvUpData: 上报角色升级 " + roleInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.reportRoleLvUpData(roleInfo);
            }
        });
    }

    /**
     * payInfo must be a JSON object with every key that SdkInterface.pay reads. The outcome comes
     * back through onPaySuccess, onPayFailed or onPayCancel.
     */
    @JavascriptInterface
    public void pay(final String payInfo){
        Log.d("WTGAME","pay: 定额支付 payInfo = " + payInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.pay(payInfo);
            }
        });
    }
}

/*
 * Wraps the WtSdk singleton. init turns on SDK logging and initializes it with the app id and one
 * shared listener. The listener turns each asynchronous SDK result into a call on JsInterface,
 * which pushes it to the page. Page calls arrive as JSON text: the report methods parse it into a
 * RoleInfo, and pay parses it into a PayInfo, before handing it to the SDK. The lifecycle hooks
 * only write logs.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.sdk.LoginInfo;
import com.belrelor.sdk.PayInfo;
import com.belrelor.sdk.RoleInfo;
import com.belrelor.sdk.SdkListen;
import com.belrelor.sdk.StatusCode;
import com.belrelor.sdk.WtSdk;

import org.json.JSONObject;

public class SdkInterface {

    private MainActivity activity = null;
    private JsInterface jsface = null;

    private int initCount = 0;
    private boolean isInit = false;
    private boolean isLogining = false;
    private boolean isLandscape = true;
    String TAG = "DemoActivity";
    boolean log = false;
    // 后台申请的APPID
    String appid = "YOUR_APP_ID";
    /**
     * Obtained once, when the object is built. JsInterface reaches it directly as sdkface.wtsdk
     * for login, logout, account switch and exit.
     */
    WtSdk wtsdk = WtSdk.getInstance();

    /**
     * Stores the activity and JsInterface, then runs SDK setup on the UI thread. It is called from
     * onCreate, which is already on that thread, so the setup runs at once. Without an activity,
     * SDK init is skipped and only a log line is written.
     */
    public void init(MainActivity activity, JsInterface jsface) {
        Log.d("WTGAME", "sdk init: ");

        this.activity = activity;
        this.jsface = jsface;
        if (this.activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wtsdk.openLog();
                    wtsdk.init(activity, appid, listen);
                }
            });
        } else {
            Log.d("WTGAME", "is no activity");
        }
    }

    /**
     * 居中显示tips
     */
    public void showTips(String tips) {
        // Needs activity to be set by init.
        Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Each of these lifecycle and result hooks only writes a log line.
     */
    public void onRestart() {
        Log.d("WTGAME", "sdk onRestart: ");
    }


    public void onStart() {
        Log.d("WTGAME", "sdk onStart: ");
    }

    public void onResume() {
        Log.d("WTGAME", "sdk onResume: ");
    }

    public void onPause() {
        Log.d("WTGAME", "sdk onPause: ");
    }

    public void onStop() {
        Log.d("WTGAME", "sdk onStop: ");
    }

    public void onDestroy() {
        Log.d("WTGAME", "onDestroy: ");
    }

    public void onNewIntent(Intent intent) {
        Log.d("WTGAME", "sdk onNewIntent: ");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("WTGAME", "sdk onConfigurationChanged: ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("WTGAME", "sdk onRequestPermissionsResult: ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("WTGAME", "sdk onActivityResult: ");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d("WTGAME", "sdk onSaveInstanceState: ");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("WTGAME", "sdk onRestoreInstanceState: ");
    }

    /**
     * Built as a field initializer, so it exists before init passes it to wtsdk.init. Its methods
     * read jsface and activity only when a callback fires, so they rely on init having set both.
     */
    SdkListen listen = new SdkListen() {

        @Override
        public void onInit(int result) {
            if (result == StatusCode.SUCC) {
                Log.d(TAG, "初始化成功: ");
            }
        }

        @Override
        public void onLogin(int result, LoginInfo loginInfo) {
            // On success, uid and sign go to the page, and JsInterface adds device details. Any
            // other result sends one fixed failure message.
            if (result == StatusCode.SUCC) {
                Log.d(TAG, "onLogin 登陆成功: " + loginInfo.toString());
                //获取userId 和 sign

                String uid = loginInfo.uid;
                String sign = loginInfo.sign;
                jsface.onLoginSuccess(uid, sign);

            } else {
                jsface.onLoginFailed("登录失败");
            }
        }

        @Override
        public void onLogout(int result) {
            // A failed logout is not reported to the page.
            if (result == StatusCode.SUCC) {
                jsface.onLogout(result);
            }
        }

        @Override
        public void onPay(int result) {
            // Maps the pay status to one of three page events. Success goes to onPaySuccess and
            // PAY_CANCLE to onPayCancel. The missing-client status goes to onPayFailed with its
            // own message, and every other code goes there with a generic one.
            if (result == StatusCode.SUCC) {
                jsface.onPaySuccess("支付成功");
            } else {
                if (result == StatusCode.PAY_NO_WECHAT_CLIENT) {
                    jsface.onPayFailed("未安装微信");
                } else if (result == StatusCode.PAY_CANCLE) {
                    jsface.onPayCancel("支付取消");
                } else {
                    jsface.onPayFailed("支付失败");
                }
            }
        }

        @Override
        public void onExit(int result) {
            // A successful exit ends the whole process with System.exit(0), so no later lifecycle
            // callbacks run. Otherwise the game carries on and hideBar is applied again.
            if (result == StatusCode.SUCC) {
                System.exit(0);
            } else {
                DownlocalSdk.hideBar(activity);
            }
        }

        @Override
        public void onUpdateRoleInfo(int state) {
            if (StatusCode.SUCC == state) {
            }
        }

        @Override
        public void onSwitchAccount(int result, LoginInfo loginInfo) {
            // Every non-success result, failures included, reaches the page as a cancel.
            if (result == StatusCode.SUCC) {
                Log.d(TAG, "onSwitchAccount 切换账号成功: " + loginInfo.toString());
                //获取userId 和 sign
                String uid = loginInfo.uid;
                String sign = loginInfo.sign;
                jsface.onSwitchAccountSuccess(uid, sign);
            } else {
                jsface.onSwitchAccountCancel();
            }
        }
    };

    /**
     * 处理退出
     */
    public void sdkExit() {
        // Used by the confirm button in MainActivity.endGame; the outcome comes back through the
        // listener's onExit.
        wtsdk.exit(activity);
    }

    /**
     * 上报登录数据
     */
    public void reportLoginData(String roleInfo) {
        Log.d("WTGAME", "sdk reportLoginData: ");

        setRoleInfo(roleInfo, false);
    }

    /**
     * Parses the page's JSON into a RoleInfo and sends it with wtsdk.updateRoleInfo. Every key
     * read here is required: getString throws for a missing key, the catch prints the trace, and
     * nothing is sent. Some keys differ from field names: zoneId and zoneName fill serverId and
     * serverName, and Power is capitalised. Android's getString turns numbers into text, so
     * roleLevel 5 becomes "5".
     */
    public void setRoleInfo(String roleInfo, boolean isNeedRole) {
        Log.d("WTGAME", "sdk setRoleInfo: ");

        try {
            JSONObject json = new JSONObject(roleInfo);
            RoleInfo role = new RoleInfo();
            //设置数据类型
            role.dataType = json.getString("dataType");
            role.serverId = json.getString("zoneId");
            role.serverName = json.getString("zoneName");
            role.roleId = json.getString("roleId");
            role.roleName = json.getString("roleName");
            role.roleLevel = json.getString("roleLevel");
            role.roleCTime = json.getString("roleCTime");
            role.roleLevelMTime = json.getString("roleLevelMTime");
            role.vip = json.getString("vip");
            role.power = json.getString("Power");
            role.balance = json.getString("balance");
            role.balanceName = json.getString("roleName");
            role.partyId = json.getString("partyId");
            role.partyName = json.getString("partyName");
            role.professionId = json.getString("professionId");
            role.professionName = "无";
            role.gender = json.getString("gender");
            wtsdk.updateRoleInfo(role);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报角色数据
     */
    public void reportRoleData(String roleInfo) {
        Log.d("WTGAME", "sdk reportRoleData: ");

        setRoleInfo(roleInfo, false);
    }

    /**
     * 上报角色创建
     */
    public void reportNewRoleData(String roleInfo) {
        Log.d("WTGAME", "sdk reportNewRoleData: ");

        setRoleInfo(roleInfo, true);
    }

    /**
     * 上报角色升级
     */
    public void reportRoleLvUpData(String roleInfo) {
        Log.d("WTGAME", "sdk reportRoleLvUpData: ");

        setRoleInfo(roleInfo, false);
    }

    /**
     * Fills all thirteen PayInfo fields as strings from the page's JSON, then starts payment with
     * wtsdk.pay. If any key is missing, getString throws and the trace is printed. The SDK is then
     * never called, so no pay event ever reaches the page for that attempt.
     */
    public void pay(String payInfo)
    {
        try {
            JSONObject json = new JSONObject(payInfo);

            PayInfo pay = new PayInfo();
            pay.appId = json.getString("appId");
            pay.roleId = json.getString("roleId");
            pay.roleName = json.getString("roleName");
            pay.serverId = json.getString("serverId");
            pay.serverName = json.getString("serverName");
            pay.orderId = json.getString("orderId");
            pay.goodsId = json.getString("goodsId");
            pay.goodsName = json.getString("goodsName");
            pay.goodsCount = json.getString("goodsCount");
            pay.goodsPrice = json.getString("goodsPrice");
            pay.timestamp = json.getString("timestamp");
            pay.sign = json.getString("sign");
            pay.extrasParams = json.getString("extrasParams");
            wtsdk.pay(pay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Public entry point of the SDK: one shared instance that games use to initialise, open the login,
 * switch-account, logout and payment pages, send role data and show an exit dialog. init must
 * succeed first; it stores the activity, appId and listener, and every later call checks the
 * initialized flag and reports NO_INIT through the listener when it is false. Most operations also
 * need a network connection, and all but login need a session tracked in SdkTool.mIsLogin. Pages
 * open by starting WtActivity with the target URL in the sdk extra and a ViewType name in view,
 * and their results come back through JsBridge to the same SdkListen.
 */
package com.belrelor.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * WtSdk
 *
 * @see StatusCode
 */
public class WtSdk {

    /**
     * Created lazily by getInstance and held statically, so the first caller's instance is shared
     * by all later callers.
     */
    private static WtSdk instance = null;
    /**
     * True only when init received an activity whose URL resources loaded, a non-empty appId and a
     * listener; it stays false after a failed init, so init can be called again.
     */
    private boolean initialized = false;
    private String appId = null;

    /**
     * Context for every page launch and later network check; set only by init.
     */
    Activity activity = null;
    SdkListen listener = null;

    /**
     * 获取 WtSdk 实例
     *
     * @return WtSdk 实例
     */
    public static WtSdk getInstance() {
        if (instance == null) {
            instance = new WtSdk();
        }
        return instance;
    }

    /**
     * 显示退出对话框
     *
     * @param activity 当前 Activity
     */
    public void exit(Activity activity) {
        // Strings are looked up by resource name through SdkTool.getResStrId, so the host app's
        // resources must define these three names.
        String exit_tips = activity.getResources().getString(SdkTool.getResStrId(activity, "wt_exit_tips"));
        String exit_sure = activity.getResources().getString(SdkTool.getResStrId(activity, "wt_exit_sure"));
        String exit_cancle = activity.getResources().getString(SdkTool.getResStrId(activity, "wt_exit_cancle"));

        SdkTool.showDialog(activity, exit_tips, exit_sure, exit_cancle, new ExitSureListener(this),
                new ExitCancelListener(this), new ExitCloseListener(this));

    }

    /**
     * 初始化
     *
     * @param activity 当前Activity
     * @param appId    游戏 ID
     * @param listener 回调监听
     */
    public void init(Activity activity, String appId, SdkListen listener) {
        // A repeated call after a successful init returns here without calling onInit again, so
        // the first listener stays registered.
        if (this.initialized) {
            SdkLogger.log("WtSdk", "SDK 已初始化！");
            return;
        }
        SdkLogger.log("WtSdk", "初始化 SDK！");
        // The flag is set first and each later check can only turn it false; for example a valid
        // activity and listener with an empty appId still ends in onInit(INIT_FAIL).
        this.initialized = true;

        // 设置activity
        if (activity != null) {
            this.activity = activity;
            this.initialized = SdkTool.initUrlRes(this.activity);
        } else {
            SdkLogger.error("WtSdk", "init error: 未设置 activity！");
            this.initialized = false;
        }

        // 设置appId
        if (appId == null || appId.isEmpty()) {
            SdkLogger.error("WtSdk", "init error: 未设置 appId！");
            this.initialized = false;
        } else {
            this.appId = appId;
        }

        // 设置listener
        if (listener != null) {
            this.listener = listener;
            SdkTool.mSdkListen = listener;
            // onInit is sent only here, after the activity and appId checks, so its status
            // reflects both; with no listener nobody is told that init failed.
            if (this.initialized) {
                this.listener.onInit(StatusCode.SUCC);
            } else {
                this.listener.onInit(StatusCode.INIT_FAIL);
            }
        } else {
            SdkLogger.error("WtSdk", "init error: 未设置 SdkListen！");
            this.initialized = false;
        }

        // This check runs whatever the init outcome and calls SdkTool.setNetwork only when
        // SdkTool.checkNet reports no connection.
        if (!SdkTool.checkNet(activity)) {
            SdkTool.setNetwork(activity);
        }
    }

    /**
     * 打开登录界面
     * <p>
     * 1. 必须在 {@link #init(Activity, String, SdkListen) init }
     * 后进行此操作.<br/>
     * 2. 有回调 {@link SdkListen#onLogin(int, com.belrelor.sdk.LoginInfo) SdkListen.onLogin(int, com.belrelor.sdk.LoginInfo) }
     */
    public void login() {
        SdkLogger.log("WtSdk", "登录！");

        // Every public operation below starts with this guard and reports NO_INIT to the listener
        // if one exists.
        if (!this.initialized) {
            SdkLogger.error("WtSdk", "login error: SDK 没有初始化！");
            if (this.listener != null) {
                this.listener.onLogin(StatusCode.NO_INIT, null);
            } else {
                SdkLogger.error("WtSdk", "login error: 没有设置事件监听！");
            }
            return;
        }

        // Without a connection the request is dropped after SdkTool.setNetwork, and no listener
        // callback is made.
        if (!SdkTool.checkNet(activity)) {
            SdkTool.setNetwork(activity);
            return;
        }

        // 检查appId
        if (this.appId == null || this.appId.isEmpty()) {
            SdkLogger.error("WtSdk", "login error: 未设置 appId！");
            this.listener.onLogin(StatusCode.LOGIN_CANCLE, null);
            return;
        }

        // For example appId 1001 gives mLoginUrl followed by ?appid=1001; the appId is appended
        // without encoding.
        String loginHost = SdkTool.mLoginUrl + "?appid=" + this.appId;
        SdkLogger.log("WtSdk", "loginHost=" + loginHost);

        Intent intent = new Intent(this.activity, WtActivity.class);
        intent.putExtra("sdk", loginHost);
        intent.putExtra("view", ViewType.LOGIN.toString());

        this.activity.startActivity(intent);
    }

    /**
     * 切换登录页面
     * <p>
     * 1. 必须在 {@link #init(Activity, String, SdkListen) init }
     * 后进行此操作.<br/>
     * 2. 有回调 {@link SdkListen#onSwitchAccount(int, com.belrelor.sdk.LoginInfo) SdkListen.onSwitchAccount(int, com.belrelor.sdk.LoginInfo) }
     */
    public void switchAccount() {
        SdkLogger.log("WtSdk", "切换账号！");
        if (!this.initialized) {
            SdkLogger.error("WtSdk", "switchAccount error: SDK 未初始化！");
            if (this.listener != null) {
                this.listener.onSwitchAccount(StatusCode.NO_INIT, null);
            } else {
                SdkLogger.error("WtSdk", "switchAccount error: 没有设置事件监听！");
            }
            return;
        }

        if (!SdkTool.checkNet(activity)) {
            SdkTool.setNetwork(activity);
            return;
        }

        // Switching needs an existing session; the URL is the login URL with logout=2 added, and
        // the result comes back through JsBridge.wtLoginSuccess as onSwitchAccount because
        // mIsLogin is still true.
        if (SdkTool.mIsLogin) {
            String loginHost = SdkTool.mLoginUrl + "?appid=" + this.appId + "&logout=2";
            Intent intent = new Intent(this.activity, WtActivity.class);
            intent.putExtra("sdk", loginHost);
            intent.putExtra("view", ViewType.SWITCH_ACCOUNT.toString());
            this.activity.startActivity(intent);
        } else {
            SdkLogger.error("WtSdk", "switchAccount error: 未登录！");
            this.listener.onSwitchAccount(StatusCode.NO_LOGIN, null);
        }
    }

    /**
     * 打开支付界面
     * <p>
     * 1. 必须在 {@link #init(Activity, String, SdkListen) init }
     * 后进行此操作.<br/>
     * 2. 有回调 {@link SdkListen#onPay(int) SdkListen.onPay(int) }
     *
     * @param payinfo 支付参数
     * @see PayInfo
     */
    public void pay(PayInfo payinfo) {

        SdkLogger.log("WtSdk", "支付！");
        // Cleared before any check, so a rejected call never leaves an earlier success recorded;
        // JsBridge.wtPaySuccess sets it true when the page reports success.
        SdkTool.mPaySucc = false;

        if (!this.initialized) {
            SdkLogger.error("WtSdk", "pay error: SDK 未初始化！");
            if (this.listener != null) {
                this.listener.onPay(StatusCode.NO_INIT);
            } else {
                SdkLogger.error("WtSdk", "pay error: 没有设置事件监听！");
            }
            return;
        }

        if (!SdkTool.checkNet(activity)) {
            SdkTool.setNetwork(activity);
            return;
        }

        // Payment sends the uid saved by the last login, so a session is required.
        if (!SdkTool.mIsLogin) {
            SdkLogger.error("WtSdk", "logout error: 未登录！");
            this.listener.onPay(StatusCode.NO_LOGIN);
            return;
        }

        if (payinfo != null) {
            // A null result from toUrlParam marks unusable pay data and is reported as
            // PAY_INFO_ERROR.
            String payInfo = payinfo.toUrlParam();
            if (payInfo != null) {
                // The uid is URI-encoded here while the pay parameters are added as toUrlParam
                // returned them; the pay host travels in a separate extra.
                String payUrl = SdkTool.mPayUrl + "?uid=" + SdkTool.uriEncode(SdkTool.mUid) + "&" + payInfo;
                Intent intent = new Intent(this.activity, WtActivity.class);
                intent.putExtra("sdk", payUrl);
                intent.putExtra("pay", SdkTool.mPayHost);
                intent.putExtra("view", ViewType.PAY.toString());
                this.activity.startActivity(intent);

                return;
            } else {
                SdkLogger.error("WtSdk", "pay error: 支付数据错误！");
                this.listener.onPay(StatusCode.PAY_INFO_ERROR);
            }
        } else {
            SdkLogger.error("WtSdk", "pay error: 没有支付参数！");
            this.listener.onPay(StatusCode.NO_PAY_INFO);
        }
    }

    /**
     * 登出
     * <p>
     * 1. 必须在 {@link #init(Activity, String, SdkListen) init }
     * 后进行此操作.<br/>
     * 2. 有回调 {@link SdkListen#onLogout(int) SdkListen.onLogout(int) }
     *
     * @see #login()
     * @see #init(Activity, String, SdkListen)
     */
    public void logout() {

        SdkLogger.log("WtSdk", "登出！");

        if (!this.initialized) {
            SdkLogger.error("WtSdk", "logout error: SDK 未初始化！");
            if (this.listener != null) {
                this.listener.onLogout(StatusCode.NO_INIT);
            } else {
                SdkLogger.error("WtSdk", "logout error: 没有设置事件监听！");
            }
            return;
        }

        if (!SdkTool.checkNet(activity)) {
            SdkTool.setNetwork(activity);
            return;
        }

        // Logout opens the login URL with logout=1; mIsLogin is cleared later in
        // JsBridge.wtLogoutSuccess, not here.
        if (SdkTool.mIsLogin) {
            // 登出
            String logoutUrl = SdkTool.mLoginUrl + "?appid=" + this.appId + "&logout=1";
            Intent intent = new Intent(this.activity, WtActivity.class);
            intent.putExtra("sdk", logoutUrl);
            intent.putExtra("view", ViewType.LOGOUT.toString());
            this.activity.startActivity(intent);

        } else {
            SdkLogger.error("WtSdk", "logout error: 未登录！");
            this.listener.onLogout(StatusCode.NO_LOGIN);
        }
    }

    /**
     * 开启 Log
     */
    public void openLog() {
        SdkLogger.log("WtSdk", "开启 LOG！");
        SdkLogger.logEnabled = true;
    }

    /**
     * 更新角色信息
     *
     * @param roleinfo 角色信息
     * @see RoleInfo
     */
    public void updateRoleInfo(final RoleInfo roleinfo) {
        if (!this.initialized) {
            SdkLogger.error("WtSdk", "updateRoleInfo error: SDK 未初始化！");
            if (this.listener != null) {
                this.listener.onUpdateRoleInfo(StatusCode.NO_INIT);
            } else {
                SdkLogger.error("WtSdk", "updateRoleInfo error: 没有设置事件监听！");
            }
            return;
        }

        // Unlike the page operations, role updates skip the network check and need only init and a
        // session.
        if (!SdkTool.mIsLogin) {
            SdkLogger.error("WtSdk", "logout error: 未登录！");
            this.listener.onUpdateRoleInfo(StatusCode.NO_LOGIN);
            return;
        }

        if (roleinfo != null) {
            String roleInfo = roleinfo.toUrlParam();
            if (roleInfo != null) {
                // The body joins the role parameters with appid and the URI-encoded uid, e.g. role
                // params then &appid=1001&uid=...; it is handed, with this instance, to
                // UpdateRoleInfoTask on a new thread so the caller is not blocked.
                final String post = roleInfo + "&appid=" + this.appId + "&uid=" + SdkTool.uriEncode(SdkTool.mUid);
                new Thread(new UpdateRoleInfoTask(this, post)).start();

            } else {
                SdkLogger.error("WtSdk", "updateRoleInfo error: 角色数据错误！");
                this.listener.onUpdateRoleInfo(StatusCode.ROLE_INFO_ERROR);
            }
        } else {
            SdkLogger.error("WtSdk", "updateRoleInfo error: 没有角色数据！");
            this.listener.onUpdateRoleInfo(StatusCode.NO_ROLE_INFO);
        }
    }
}

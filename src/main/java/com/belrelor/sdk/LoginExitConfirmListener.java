/*
 * Finishes the SDK activity, then sends onLogin with LOGIN_CANCLE and a null LoginInfo through
 * SdkTool's static listener. The page sees this as onLoginFailed.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 确认放弃登录：关闭 SDK 界面并回调取消
 */
final class LoginExitConfirmListener implements View.OnClickListener {
    private final WtActivity activity;

    LoginExitConfirmListener(WtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        SdkTool.mSdkListen.onLogin(StatusCode.LOGIN_CANCLE, null);
    }
}

/*
 * Finishes the SDK activity, then reports onLogout with LOGOUT_CANCLE through SdkTool's static
 * listener. The login state is not touched here.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 确认放弃注销：关闭 SDK 界面并回调取消
 */
final class LogoutExitConfirmListener implements View.OnClickListener {
    private final WtActivity activity;

    LogoutExitConfirmListener(WtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        SdkTool.mSdkListen.onLogout(StatusCode.LOGOUT_CANCLE);
    }
}

/*
 * Finishes the switch-account activity, then reports onSwitchAccount with SWITCH_ACCOUNT_CANCLE
 * and a null LoginInfo. The page sees this as onSwitchAccountCancel.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 确认放弃切换账号：关闭 SDK 界面并回调取消
 */
final class SwitchAccountExitConfirmListener implements View.OnClickListener {
    private final WtActivity activity;

    SwitchAccountExitConfirmListener(WtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        SdkTool.mSdkListen.onSwitchAccount(StatusCode.SWITCH_ACCOUNT_CANCLE, null);
    }
}

/*
 * Finishes the pay activity first, then reports onPay with PAY_CANCLE through SdkTool's static
 * listener. The test sees this as onPayCancel on the page.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 确认放弃支付：关闭 SDK 界面并回调取消
 */
final class PayExitConfirmListener implements View.OnClickListener {
    private final WtActivity activity;

    PayExitConfirmListener(WtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        SdkTool.mSdkListen.onPay(StatusCode.PAY_CANCLE);
    }
}

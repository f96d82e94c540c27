/*
 * Handles the positive button of the missing-WeChat dialog. It finishes the client's activity,
 * then reports onPay with PAY_NO_WECHAT_CLIENT, which the page receives as onPayFailed.
 */
package com.belrelor.sdk;

import android.content.DialogInterface;

/**
 * “未安装微信APP”对话框“确定”：回调支付失败并关闭支付界面
 */
final class WeChatMissingDialogListener implements DialogInterface.OnClickListener {
    private final WtWebViewClient client;

    WeChatMissingDialogListener(WtWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.client.activity.finish();
        SdkTool.mSdkListen.onPay(StatusCode.PAY_NO_WECHAT_CLIENT);
    }
}

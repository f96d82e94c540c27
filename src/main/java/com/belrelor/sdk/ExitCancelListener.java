/*
 * Forwards a click to the SdkListen held by the WtSdk as onExit with EXIT_CANCLE; it does not
 * close the dialog itself.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 退出对话框“取消”
 */
final class ExitCancelListener implements View.OnClickListener {
    private final WtSdk sdk;

    ExitCancelListener(WtSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(View view) {
        this.sdk.listener.onExit(StatusCode.EXIT_CANCLE);
    }
}

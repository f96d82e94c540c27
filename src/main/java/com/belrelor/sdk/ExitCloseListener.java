/*
 * Maps a dismissal of the exit dialog to the same onExit(EXIT_CANCLE) callback as the cancel
 * button, so both paths reach the game alike.
 */
package com.belrelor.sdk;

import android.content.DialogInterface;

/**
 * 退出对话框被关闭（返回键或点击外部），按取消处理
 */
final class ExitCloseListener implements DialogInterface.OnCancelListener {
    private final WtSdk sdk;

    ExitCloseListener(WtSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.sdk.listener.onExit(StatusCode.EXIT_CANCLE);
    }
}

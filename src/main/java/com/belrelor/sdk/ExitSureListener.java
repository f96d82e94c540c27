/*
 * Sends onExit with SUCC to the WtSdk's listener; what follows is left to that listener.
 */
package com.belrelor.sdk;

import android.view.View;

/**
 * 退出对话框“确定”
 */
final class ExitSureListener implements View.OnClickListener {
    private final WtSdk sdk;

    ExitSureListener(WtSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(View view) {
        this.sdk.listener.onExit(StatusCode.SUCC);
    }
}

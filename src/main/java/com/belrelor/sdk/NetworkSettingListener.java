/*
 * Opens the system wireless settings from the no-network dialog. The intent is started from the
 * activity passed in, and nothing is reported to the game listener.
 */
package com.belrelor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 无网络对话框“设置”：打开系统网络设置
 */
final class NetworkSettingListener implements View.OnClickListener {
    private final Activity activity;

    NetworkSettingListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}

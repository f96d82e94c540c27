/*
 * A Runnable that reports onUpdateRoleInfo with SUCC to SdkTool's static listener.
 */
package com.belrelor.sdk;

/**
 * 角色信息上报成功，在 UI 线程回调游戏方
 */
final class RoleInfoSuccessTask implements Runnable {
    @Override
    public void run() {
        SdkTool.mSdkListen.onUpdateRoleInfo(StatusCode.SUCC);
    }
}

/*
 * Posts the prepared form body to SdkTool.mReportUrl using the WtSdk's activity. The URL is read
 * when the task runs, not when it is built.
 */
package com.belrelor.sdk;

/**
 * 在后台线程上报角色信息
 */
final class UpdateRoleInfoTask implements Runnable {
    private final WtSdk sdk;
    private final String post;

    UpdateRoleInfoTask(WtSdk sdk, String post) {
        this.sdk = sdk;
        this.post = post;
    }

    @Override
    public void run() {
        SdkTool.postData(this.sdk.activity, this.post, SdkTool.mReportUrl);
    }
}

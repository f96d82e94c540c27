/*
 * Hosts the game. On creation it configures DownlocalSdk, exposes the JsInterface object to page
 * script, and links JsInterface and SdkInterface to each other. Every lifecycle and system
 * callback is forwarded to SdkInterface, onResume and onPause are also pushed to the page, and
 * DownlocalSdk.hideBar is applied again after most of them. The back key is consumed and turned
 * into the SDK exit flow.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.belrelor.downlocal.DownlocalSdk;

public class MainActivity extends Activity {
    /**
     * Refers to the activity inside the dialog listeners, where this means the listener itself.
     */
    private MainActivity mActivity = null;
    private JsInterface jsface = null;
    private SdkInterface sdkface = null;

    /**
     * Order matters here. DownlocalSdk.init runs before getWebView and addJavascriptInterface.
     * jsface.init comes before sdkface.init, so SDK callbacks find the JsInterface object already
     * holding the activity and view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        jsface = new JsInterface();
        sdkface = new SdkInterface();

        DownlocalSdk.hideBar(this);

        DownlocalSdk.keepLight(this);

        DownlocalSdk.setChangeWidth(false);


        DownlocalSdk.init(this, BuildConfig.RES_HOST, BuildConfig.GAME_HOST,BuildConfig.CLIENT_HOST, BuildConfig.RES_FOLDER, Config.XXTEA_KEY);

        // Page script reaches the @JavascriptInterface methods of jsface under the name quick.
        DownlocalSdk.addJavascriptInterface(jsface,"quick");

        DownlocalSdk.setNegectFormat("js,css,json,proto");// 设置忽略的文件格式

        jsface.init(this,DownlocalSdk.getWebView(),sdkface);

        sdkface.init(this,jsface);

    }

    /**
     * Each return to the foreground applies hideBar again.
     */
    @Override
    protected void onRestart() {
        sdkface.onRestart();
        DownlocalSdk.hideBar(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        sdkface.onStart();
        DownlocalSdk.hideBar(this);
        super.onStart();
    }

    /**
     * Also pushed to the page, so game script can react to resume and pause.
     */
    @Override
    protected void onResume() {
        sdkface.onResume();
        jsface.onResume();
        DownlocalSdk.hideBar(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        sdkface.onPause();
        jsface.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdkface.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdkface.onDestroy();
        DownlocalSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkface.onNewIntent(intent);
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkface.onConfigurationChanged(newConfig);
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkface.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DownlocalSdk.hideBar(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkface.onActivityResult(requestCode, resultCode, data);
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkface.onRestoreInstanceState(savedInstanceState);
        DownlocalSdk.hideBar(this);
    }



    /**
     * Returns true to mark the back key as handled, and hands it to jsface.onBackPressed, which
     * starts the SDK exit flow. If that succeeds, the listener ends the process. Other keys return
     * false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("WTGAME", "onKeyDown: KEYCODE_BACK = " + KeyEvent.KEYCODE_BACK);
                jsface.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * 关闭游戏
     **/
    public void endGame(){
        // The confirm button leads to sdkExit and the SDK exit flow. The negative button and
        // dismissing the dialog both apply hideBar again.
        new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sdkface.sdkExit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownlocalSdk.hideBar(mActivity);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DownlocalSdk.hideBar(mActivity);
            }
        }).show();
    }
}

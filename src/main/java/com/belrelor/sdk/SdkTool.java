/*
 * Provides static helpers and shared SDK state: resource lookup by name, dp/px conversion, a
 * network check, a custom confirm dialog, WebView setup and posting a form body to a server. The
 * static fields are shared across the SDK. initUrlRes fills the four URLs from string resources,
 * mSdkListen receives result callbacks such as the role-report failure in postData, and mPaySucc
 * is read and reset by WtActivity. getWebView builds WtActivity's page container from
 * getWindowSize, initWebView and a JsBridge. Resources are looked up by name at run time, so a
 * missing name shows up as id 0, not as a build error.
 */
package com.belrelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SdkTool {
    public static final String TAG = "WtSdk";
    /**
     * Must be set before postData can fail, because its failure path calls it without a null
     * check.
     */
    public static SdkListen mSdkListen = null;
    public static JsBridge mJsFace = null;
    public static String mPayUrl = null;
    public static String mPayHost = null;
    public static String mLoginUrl = null;
    public static String mReportUrl = null;
    public static boolean mIsLogin = false;
    public static String mUid = null;
    /**
     * Read and reset to false by WtActivity.handlePayBack. While it is true, the back key closes
     * the pay screen without asking.
     */
    public static boolean mPaySucc = false;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 355 dp at density 1.5 gives
     * 532.5 + 0.5, truncated to 533 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 100 px at density 1.5 gives 66.67 + 0.5, truncated
     * to 67 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only mobile and Wi-Fi are checked. getNetworkInfo returns null for a type the device lacks,
     * hence the null checks, and any other connected network type yields false.
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (gprs != null && gprs.isConnected()) {
            return true;
        }
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }
        return false;
    }

    public static void setNetwork(Activity activity) {
        showDialog(activity, "网络连接不可用，是否进行设置？", "设置", null, new NetworkSettingListener(activity), null, null);
    }

    /**
     * Returns false if a resource name is missing, because getResStrId then yields 0 and
     * getString(0) throws NotFoundException. Fields read before the failing one keep their new
     * values.
     */
    public static boolean initUrlRes(Activity activity) {
        try {
            mPayUrl = activity.getResources().getString(getResStrId(activity, "wt_pay_url"));
            mPayHost = activity.getResources().getString(getResStrId(activity, "wt_pay_host"));
            mLoginUrl = activity.getResources().getString(getResStrId(activity, "wt_login_url"));
            mReportUrl = activity.getResources().getString(getResStrId(activity, "wt_report_url"));
        } catch (Resources.NotFoundException e) {
            return false;
        }

        // every url resource must be present and non-empty
        return mPayUrl != null && !mPayUrl.isEmpty()
                && mPayHost != null && !mPayHost.isEmpty()
                && mLoginUrl != null && !mLoginUrl.isEmpty()
                && mReportUrl != null && !mReportUrl.isEmpty();
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getResId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     * The sibling helpers differ only in the resource type.
     */
    public static int getResStrId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getResXmlId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "xml", context.getPackageName());
    }

    public static int getResStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    public static int getResDrawId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static Point getWindowSize(Activity activity) {
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics is reached by reflection and includes the system bars. If the call fails,
        // dm stays zero and the check below falls back.
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Point size = new Point(dm.widthPixels, dm.heightPixels);
        // fall back to the display size when the real metrics are unavailable
        if (size.x == 0 || size.y == 0) {
            activity.getWindowManager().getDefaultDisplay().getSize(size);
        }

        return size;
    }

    public static void showTips(Activity activity, String tips) {
        Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Same contract as uriEncode in PayInfo and RoleInfo: UTF-8 form encoding, returning the input
     * unchanged if encoding throws.
     */
    public static String uriEncode(String input) {
        String output = input;
        try {
            output = URLEncoder.encode(input, "utf-8");
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * Performs blocking network I/O, so it must be called off the main thread, and success is
     * handed back through runOnUiThread. Only an HTTP 200 whose JSON body has result true counts
     * as success. A non-200 status, a false result, a missing key or any exception all fall
     * through to the failure callback, which runs on the calling thread.
     */
    public static void postData(Activity act, String urlArgs, String path) {
        String ret = "";

        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", "" + urlArgs.length());
            conn.setDoOutput(true);
            conn.getOutputStream().write(urlArgs.getBytes());

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                /* get content from the input stream */
                InputStream is = conn.getInputStream();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String singleLine = null;
                // Lines are joined without separators, which is enough for parsing a JSON body.
                while ((singleLine = responseReader.readLine()) != null) {
                    ret = ret + singleLine;
                }

                /* parse the response */
                JSONObject jsonServerReturn = new JSONObject(ret);
                if (jsonServerReturn.getBoolean("result")) {
                    act.runOnUiThread(new RoleInfoSuccessTask());
                    return;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "updateRoleInfo error: ", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // 角色信息提交失败，回调游戏方
        mSdkListen.onUpdateRoleInfo(StatusCode.UPDATE_ROLE_INFO_FAIL);
    }

    /**
     * Null button labels fall back to "确定" and "取消". The optional cancel listener fires when the
     * dialog is cancelled, not when a button is pressed.
     */
    public static void showDialog(Activity act, String tips, String sure, String cancle, View.OnClickListener sureAct, View.OnClickListener cancleAct, DialogInterface.OnCancelListener cancleListener) {
        // create dialog
        AlertDialog dialog = new AlertDialog.Builder(act).create();
        if (cancleListener != null) {
            dialog.setOnCancelListener(cancleListener);
        }
        dialog.show();

        Window window = dialog.getWindow();

        // set dialog content
        window.setContentView(SdkTool.getLayoutId(act, "wt_dlg"));
        window.setLayout(SdkTool.dip2px(act, 355), ViewGroup.LayoutParams.WRAP_CONTENT);

        // set tips text
        TextView tipsTv = window.findViewById(SdkTool.getResId(act, "wtDlgTips"));
        if (tips != null) {
            tipsTv.setText(tips);
        }

        // process "sure" button
        Button dlgSureBtn = window.findViewById(SdkTool.getResId(act, "wtDlgSure"));
        dlgSureBtn.setText(sure != null ? sure : "确定");
        dlgSureBtn.setOnClickListener(new DialogDismissListener(dialog, sureAct));

        // process "cancle" button
        Button dlgCancleBtn = window.findViewById(SdkTool.getResId(act, "wtDlgCancle"));
        if (cancle != null) {
            dlgCancleBtn.setText(cancle);
        } else {
            dlgCancleBtn.setText("取消");
        }
        dlgCancleBtn.setOnClickListener(new DialogDismissWrapper(dialog, cancleAct));
    }

    public static WebViewClient getWebClient(Activity activity, String mainUrl) {
        return new WtWebViewClient(mainUrl, activity);
    }

    public static void initWebView(WebView webView, WebViewClient webClient) {
        webView.setWebViewClient(webClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");

        // Wide viewport is enabled only above API 19 (KitKat).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webSetting.setUseWideViewPort(true);
        }
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * The ConstraintLayout becomes the content view and the WebView is added over it, both sized
     * to the full window from getWindowSize. A null mainUrl gets a plain WebViewClient instead of
     * WtWebViewClient. The JavaScript interface is registered before WtActivity calls loadUrl;
     * this order matters because interfaces are injected only into pages loaded after
     * registration.
     */
    public static WebView getWebView(WtActivity activity, String bridgeName, String mainUrl) {
        // get screen size of this device
        Point size = SdkTool.getWindowSize(activity);

        // create composite view
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(size.x, size.y);
        ConstraintLayout layout = new ConstraintLayout(activity);
        activity.setContentView(layout, layoutParam);

        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(size.x, size.y);
        WebView webView = new WebView(activity);
        initWebView(webView, mainUrl != null ? getWebClient(activity, mainUrl) : new WebViewClient());
        activity.addContentView(webView, webParam);

        webView.addJavascriptInterface(new JsBridge(activity), bridgeName);
        return webView;
    }
}

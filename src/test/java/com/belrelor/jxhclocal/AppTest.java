/*
 * Base class for the Robolectric tests. Before each test it clears the SDK's static state, starts
 * MainActivity through setup, and takes the page's "quick" interface from the game WebView. The
 * helpers then act as the page or as the SDK pages: pageJs and pageJson read what the app last
 * sent to the game page. sdkScreen builds the next SDK activity from the intent MainActivity
 * started, and wtsdk reaches that screen's interface. login runs a whole login through both.
 */
package com.belrelor.jxhclocal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.sdk.JsBridge;
import com.belrelor.sdk.SdkTool;
import com.belrelor.sdk.WtActivity;
import com.belrelor.sdk.WtSdk;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Starts the app as Android would and plays the game page and the SDK pages. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A back-key down event that subclasses pass to onKeyDown.
     */
    protected static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected JsInterface quick;

    @Before
    public void startApp() throws Exception {
        // The SDK keeps its state in statics, which outlive one test in this JVM.
        Field instance = WtSdk.class.getDeclaredField("instance");
        // The field is private, so access is opened first. A static field takes null as its
        // target.
        instance.setAccessible(true);
        instance.set(null, null);
        SdkTool.mIsLogin = false;
        SdkTool.mUid = null;
        SdkTool.mPaySucc = false;

        // setup runs create, start, resume and visibility, so init and the page's interfaces exist
        // afterwards.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Cast to the type MainActivity registers under "quick"; it fails if another object is
        // registered.
        quick = (JsInterface) shadowOf(DownlocalSdk.getWebView()).getJavascriptInterface("quick");
    }

    /** The last script the app ran on the game page. */
    protected String pageJs() {
        return shadowOf(DownlocalSdk.getWebView()).getLastEvaluatedJavascript();
    }

    /** The JSON string argument of the page call in pageJs(). */
    protected JSONObject pageJson() throws Exception {
        String js = pageJs();
        // Example: for javascript:onLoginSuccess("{\"uid\":\"u1\"}"), the text between the first
        // '(' and the last ')' is a quoted literal. JSONTokener reads it as a string, which is
        // then parsed as the object.
        String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    /** The SDK screen the app started last, built as Android would build it. */
    protected WtActivity sdkScreen() {
        // getNextStartedActivity consumes the intent, so each call takes the next one. The tests
        // use peekNextStartedActivity to look without consuming.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WtActivity.class, intent).setup().get();
    }

    protected static WebView sdkWebView(WtActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The SDK WebView is expected as the last child of the content view.
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    protected static JsBridge wtsdk(WtActivity screen) {
        return (JsBridge) shadowOf(sdkWebView(screen)).getJavascriptInterface("wtsdk");
    }

    protected void login(String uid) {
        quick.login();
        // The sign is "sig-" plus the uid, e.g. "sig-u1".
        wtsdk(sdkScreen()).wtLoginSuccess("{\"uid\":\"" + uid + "\",\"sign\":\"sig-" + uid + "\"}");
    }

    /** The text of the SDK dialog shown last (layout wt_dlg). */
    protected static String dialogTips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wtDlgTips)).getText().toString();
    }

    protected static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Idling runs the messages the click posted, so their effects are visible to the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WebResourceResponse fetch(String url) {
        WebView page = DownlocalSdk.getWebView();
        // Calls the client directly, as the WebView would for a resource. Null means the request
        // was not intercepted.
        return shadowOf(page).getWebViewClient().shouldInterceptRequest(page, url);
    }
}

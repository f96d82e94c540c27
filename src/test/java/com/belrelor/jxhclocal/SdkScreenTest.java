/*
 * Plays the SDK screens against the game page: login, account switch, logout and exit, the
 * confirmation dialogs shown when a screen is left early, and the no-network path. Each SDK result
 * reaches the page as a javascript: call checked through pageJs. A login sets the state that
 * switchAccount and logout require. One test turns System.exit into an exception with a
 * SecurityManager, so the exit code can be checked without ending the JVM.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.belrelor.sdk.SdkTool;
import com.belrelor.sdk.WtActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Login, switch account, logout, exit, SDK screen behaviour, no network. */
public class SdkScreenTest extends AppTest {
    @Test
    public void loginReachesThePageWithDeviceAndAccount() throws Exception {
        quick.login();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The login URL is mLoginUrl plus the appid query.
        assertEquals(SdkTool.mLoginUrl + "?appid=" + BuildConfig.APP_ID, intent.getStringExtra("sdk"));
        WtActivity screen = sdkScreen();
        wtsdk(screen).wtLoginSuccess("{\"uid\":\"u1\",\"sign\":\"s1\"}");

        // A successful login finishes the SDK screen.
        assertTrue(screen.isFinishing());
        assertTrue(pageJs().startsWith("javascript:onLoginSuccess("));
        JSONObject json = pageJson();
        // Along with the account, the page receives the device brand, model and OS release.
        assertEquals(Build.BRAND, json.getString("brand"));
        assertEquals(Build.MODEL, json.getString("model"));
        assertEquals(Build.VERSION.RELEASE, json.getString("version"));
        assertEquals("u1", json.getString("uid"));
        assertEquals("s1", json.getString("sign"));
    }

    @Test
    public void givingUpLoginReportsFailure() {
        quick.login();
        WtActivity screen = sdkScreen();
        // Back on an unfinished login asks first. Confirming reports LOGIN_CANCLE, which reaches
        // the page as onLoginFailed.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("是否放弃登录？", dialogTips());
        clickDialog(R.id.wtDlgSure);
        assertTrue(screen.isFinishing());
        assertEquals("javascript:onLoginFailed(\"登录失败\")", pageJs());
    }

    @Test
    public void switchAccountNeedsALogin() throws Exception {
        // Without a login, no screen opens and the page gets an immediate cancel.
        quick.switchAccount();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("javascript:onSwitchAccountCancel()", pageJs());

        login("u1");
        quick.switchAccount();
        // Account switching opens the login screen with logout=2; logout uses logout=1.
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("sdk").endsWith("&logout=2"));
        // The switch screen completes with wtLoginSuccess, just like a login.
        wtsdk(sdkScreen()).wtLoginSuccess("{\"uid\":\"u2\",\"sign\":\"s2\"}");
        assertTrue(pageJs().startsWith("javascript:onSwitchAccountSuccess("));
        assertEquals("u2", pageJson().getString("uid"));
        assertEquals("s2", pageJson().getString("sign"));
    }

    @Test
    public void logoutReachesThePageAndEndsTheLogin() {
        // Snapshot to prove that a logout without a login sends nothing.
        String before = pageJs();
        quick.logout();
        assertEquals("not logged in: nothing reaches the page", before, pageJs());

        login("u1");
        quick.logout();
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("sdk").endsWith("&logout=1"));
        wtsdk(sdkScreen()).wtLogoutSuccess();
        assertEquals("javascript:onLogout(0)", pageJs());

        // The logout cleared the login, so switching is cancelled again.
        quick.switchAccount();
        assertEquals("javascript:onSwitchAccountCancel()", pageJs());
    }

    @Test
    public void exitAsksAndDecliningKeepsTheGameFullScreen() {
        // Back on the game screen opens the exit dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(main.getString(R.string.wt_exit_tips), dialogTips());
        Button sure = ShadowDialog.getLatestDialog().findViewById(R.id.wtDlgSure);
        Button cancel = ShadowDialog.getLatestDialog().findViewById(R.id.wtDlgCancle);
        assertEquals("确定", sure.getText().toString());
        assertEquals("取消", cancel.getText().toString());

        View decor = main.getWindow().getDecorView();
        // The bits are cleared so that restoring them is visible.
        decor.setSystemUiVisibility(0);
        // ExitCancelListener runs, and the bars are hidden again.
        cancel.performClick();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        quick.exit();
        decor.setSystemUiVisibility(0);
        // cancel() reaches ExitCloseListener through a posted message, hence the idle.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void confirmingExitEndsTheProcess() {
        // endGame opens a platform dialog. button1 is its positive button, which leads on to the
        // SDK exit dialog.
        main.endGame();
        clickDialog(android.R.id.button1);
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows installing and restoring the manager. checkExit throws
        // with the status, so System.exit becomes a catchable exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Confirming runs ExitSureListener; the test expects exit status 0.
            clickDialog(R.id.wtDlgSure);
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void sdkScreensConfirmBeforeClosing() {
        login("u1");
        quick.switchAccount();
        WtActivity screen = sdkScreen();
        // wtClose asks for confirmation just as back does.
        wtsdk(screen).wtClose();
        assertEquals("是否放弃切换账号？", dialogTips());
        clickDialog(R.id.wtDlgSure);
        assertTrue(screen.isFinishing());
        assertEquals("javascript:onSwitchAccountCancel()", pageJs());

        quick.logout();
        screen = sdkScreen();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("是否放弃注销？", dialogTips());
        // The cancel button keeps the screen open.
        clickDialog(R.id.wtDlgCancle);
        assertFalse(screen.isFinishing());
        clickDialog(R.id.wtDlgSure);
        assertTrue(screen.isFinishing());
        // LOGOUT_CANCLE produced no new page call, so the page still shows the earlier cancel.
        assertEquals("a cancelled logout keeps the login", "javascript:onSwitchAccountCancel()", pageJs());
        assertTrue(SdkTool.mIsLogin);

        // wtTips shows a toast even though the screen is finishing.
        wtsdk(screen).wtTips("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkOffersTheSettings() {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both mobile and Wi-Fi info null, the device counts as offline.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Login checks the network before starting any screen.
        quick.login();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("网络连接不可用，是否进行设置？", dialogTips());
        clickDialog(R.id.wtDlgSure);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}

/*
 * Drives payment and role reports from the page side. A pay call opens an SDK screen whose URL
 * carries the logged-in uid and the pay JSON's fields as query parameters. The screen's results,
 * cancellation and wallet links are then played through the wtsdk interface and its WebViewClient.
 * Role reports are checked on a StubServer that records posted forms in reports; reporting runs on
 * another thread, so the test polls.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belrelor.sdk.SdkTool;
import com.belrelor.sdk.WtActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.StubServer;

/** Pay, role reports, and the pay screen's links. */
public class PayReportTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The fields a pay call reads. Renaming orderId later makes the request invalid.
     */
    private static final String PAY = "{\"appId\":\"YOUR_APP_ID\",\"roleId\":\"r1\",\"roleName\":\"关羽\",\"serverId\":\"s1\","
            + "\"serverName\":\"一区\",\"orderId\":\"o1\",\"goodsId\":\"g1\",\"goodsName\":\"元宝\",\"goodsCount\":\"1\","
            + "\"goodsPrice\":6,\"timestamp\":\"1700000000\",\"sign\":\"ps\",\"extrasParams\":\"x\"}";
    /**
     * Keys as the page sends them. The report form renames some of them, such as zoneId to
     * serverId and Power to power.
     */
    private static final String ROLE = "{\"dataType\":\"2\",\"zoneId\":\"s1\",\"zoneName\":\"一区\",\"roleId\":\"r1\","
            + "\"roleName\":\"关羽\",\"roleLevel\":12,\"roleCTime\":\"1700000000\",\"roleLevelMTime\":\"p\",\"vip\":\"3\","
            + "\"Power\":\"900\",\"balance\":\"50\",\"partyId\":\"t1\",\"partyName\":\"蜀\",\"professionId\":\"2\",\"gender\":\"男\"}";

    /**
     * Starts a pay from the page and returns the SDK screen it opened.
     */
    private WtActivity pay() {
        quick.pay(PAY);
        return sdkScreen();
    }

    @Test
    public void payResultsReachThePage() {
        login("u1");
        quick.pay(PAY);
        // Peeks, so the intent stays queued for sdkScreen.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The "pay" extra carries mPayHost, which later becomes the first Referer.
        assertEquals(SdkTool.mPayHost, intent.getStringExtra("pay"));
        String url = intent.getStringExtra("sdk");
        // The uid comes first, then the PAY keys in their JSON order. The number 6 appears as "6".
        assertTrue(url, url.startsWith(SdkTool.mPayUrl + "?uid=u1&appId=YOUR_APP_ID&roleId=r1&"));
        assertTrue(url, url.contains("&goodsPrice=6&") && url.endsWith("&sign=ps&extrasParams=x"));

        WtActivity screen = sdkScreen();
        wtsdk(screen).wtPaySuccess("{\"result\":true}");
        assertEquals("javascript:onPaySuccess(\"支付成功\")", pageJs());
        // After a successful pay, back closes the screen without a confirmation dialog.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue("a paid order just closes", screen.isFinishing());

        wtsdk(pay()).wtPaySuccess("{\"result\":false}");
        assertEquals("javascript:onPayFailed(\"支付失败\")", pageJs());

        screen = pay();
        // On an unpaid screen, back asks whether to give up. Confirming runs
        // PayExitConfirmListener.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("是否放弃支付？", dialogTips());
        clickDialog(R.id.wtDlgSure);
        assertTrue(screen.isFinishing());
        assertEquals("javascript:onPayCancel(\"支付取消\")", pageJs());

        // Without orderId, no screen is started.
        quick.pay(PAY.replace("\"orderId\"", "\"order\""));
        assertNull("a missing key opens no screen", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payScreenHandsWalletLinksOnAndReloadsWeChatPages() {
        login("u1");
        WtActivity screen = pay();
        WebView view = sdkWebView(screen);
        // The weixin scheme is consumed (true) and handed to the system as ACTION_VIEW.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?x=0"));
        Intent wallet = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("weixin://wap/pay?x=0", wallet.getDataString());

        // The client reloads tenpay pages itself with a Referer header; the first one carries
        // mPayHost.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://wx.tenpay.com/a");
        assertEquals("https://wx.tenpay.com/a", shadowOf(view).getLastLoadedUrl());
        assertEquals(SdkTool.mPayHost, shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        // The second tenpay load gets the previous tenpay URL as its Referer.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://wx.tenpay.com/b");
        assertEquals("https://wx.tenpay.com/a", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // Makes startActivity throw when no app resolves the intent, as on a device without wallet
        // apps.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/pay"));
        // Still consumed; the failed weixin start shows the missing-WeChat dialog instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?x=1"));
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未安装微信APP", shadowOf(missing).getMessage().toString());
        // The positive button runs WeChatMissingDialogListener.
        missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("javascript:onPayFailed(\"未安装微信\")", pageJs());
    }

    @Test
    public void roleReportsReachTheReportServer() throws Exception {
        StubServer server = new StubServer(tmp.getRoot().toPath(), 0);
        try {
            // UpdateRoleInfoTask reads mReportUrl when it runs, so setting it here is enough.
            SdkTool.mReportUrl = server.url() + "report";
            // Sent before login, so it must never reach the server.
            quick.reportRoleData(ROLE);
            login("u1");
            quick.reportRoleData(ROLE);
            quick.reportLoginData(ROLE);
            // Waits up to 100 × 50 ms = 5 s for both reports.
            for (int i = 0; i < 100 && server.reports.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("not logged in: no report", 2, server.reports.size());
            Map<String, String> form = server.reports.get(0);
            // The role report and the login report send identical forms.
            assertEquals(server.reports.get(1), form);
            assertEquals("2", form.get("dataType"));
            assertEquals("s1", form.get("serverId"));
            assertEquals("一区", form.get("serverName"));
            assertEquals("r1", form.get("roleId"));
            assertEquals("关羽", form.get("roleName"));
            assertEquals("12", form.get("roleLevel"));
            assertEquals("1700000000", form.get("roleCTime"));
            assertEquals("p", form.get("roleLevelMTime"));
            assertEquals("3", form.get("vip"));
            assertEquals("900", form.get("power"));
            assertEquals("50", form.get("balance"));
            // balanceName carries the roleName value from ROLE.
            assertEquals("关羽", form.get("balanceName"));
            assertEquals("t1", form.get("partyId"));
            assertEquals("蜀", form.get("partyName"));
            assertEquals("2", form.get("professionId"));
            // professionName has a fixed value that is not in ROLE.
            assertEquals("无", form.get("professionName"));
            assertEquals("男", form.get("gender"));
            // appid from BuildConfig and uid from the login are added to the page's fields.
            assertEquals(BuildConfig.APP_ID, form.get("appid"));
            assertEquals("u1", form.get("uid"));
        } finally {
            server.stop();
        }
    }
}

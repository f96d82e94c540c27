/*
 * Checks the game side of MainActivity: the window flags, the game WebView and its page, the SDK
 * start, and DownlocalSdk's resource cache against a StubServer that serves files from a temporary
 * folder. Resource files are written XXTEA-encrypted with Config.XXTEA_KEY, so a response equal to
 * PLAIN proves both the storage path and the decryption. The lifecycle test shows pause and resume
 * reaching the page as JavaScript calls.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.sdk.SdkTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;
import org.xxtea.XXTEA;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.StubServer;

/** Start, resources on the device, lifecycle to the page, account check. */
public class GameScreenTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] PLAIN = "game bytes".getBytes(StandardCharsets.UTF_8);

    private static byte[] encrypted() {
        // The same key that init receives, so the decryption in fetch reverses this.
        return XXTEA.encrypt(PLAIN, Config.XXTEA_KEY);
    }

    @Test
    public void startShowsTheGameFullScreenWithItsInterfaceAndInitialisesTheSdk() throws Exception {
        // The flags that DownlocalSdk.hideBar and keepLight add to the window.
        int flags = main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        int ui = main.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        ViewGroup content = main.findViewById(android.R.id.content);
        assertSame(DownlocalSdk.getWebView(), content.getChildAt(0));
        assertEquals(BuildConfig.GAME_HOST, shadowOf(DownlocalSdk.getWebView()).getLastLoadedUrl());
        assertTrue(quick != null);
        // The log line starting with the init-success text under the tag DemoActivity.
        assertTrue(ShadowLog.getLogsForTag("DemoActivity").stream().anyMatch(l -> l.msg.startsWith("初始化成功")));
        assertEquals(main.getString(R.string.wt_login_url), SdkTool.mLoginUrl);
        assertEquals(main.getString(R.string.wt_report_url), SdkTool.mReportUrl);

        // A resource already on the device is served decrypted, with no network.
        File stored = new File(main.getFilesDir(), BuildConfig.RES_FOLDER + "/img/a.png");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), encrypted());
        assertArrayEquals(PLAIN, fetch(BuildConfig.RES_HOST + "img/a.png").getData().readAllBytes());

        // A host app without the SDK's URL strings fails the check instead of crashing.
        assertFalse(SdkTool.initUrlRes(new Activity() {
            // Only the package name and resources are overridden; this activity is never attached.
            @Override
            public String getPackageName() {
                return "other.host";
            }

            @Override
            public Resources getResources() {
                return main.getResources();
            }
        }));
    }

    @Test
    public void resourcesAreDownloadedOnceThenServedFromTheDevice() throws Exception {
        // The folder name matches the path segment in resHost, so the host serves b.png at
        // jx_res/b.png.
        File folder = tmp.newFolder("jx_res");
        Files.write(folder.toPath().resolve("b.png"), encrypted());
        Files.write(folder.toPath().resolve("main.js"), encrypted());
        StubServer host = new StubServer(tmp.getRoot().toPath(), 0);
        String resHost = host.url() + "jx_res/";
        // Running init again on main replaces the game WebView, so fetch now uses a client bound
        // to this resHost.
        DownlocalSdk.init(main, resHost, BuildConfig.GAME_HOST, BuildConfig.CLIENT_HOST, BuildConfig.RES_FOLDER, Config.XXTEA_KEY);
        // Set after init; it takes effect because it is read on each request.
        DownlocalSdk.setNegectFormat("js,css,json,proto");
        try {
            // "?v=2" is stripped, so the stored file is b.png and the download asks for resHost
            // plus b.png.
            assertArrayEquals(PLAIN, fetch(resHost + "b.png?v=2").getData().readAllBytes());
            assertTrue(new File(main.getFilesDir(), BuildConfig.RES_FOLDER + "/b.png").isFile());
            // The host answers a non-200 status, download throws before creating a file, and the
            // catch returns null.
            assertNull("a file the host lacks is left to the WebView", fetch(resHost + "none.png"));
            assertFalse(new File(main.getFilesDir(), BuildConfig.RES_FOLDER + "/none.png").exists());
            // main.js exists on the host, but js is ignored, so it is neither downloaded nor
            // stored.
            assertNull("ignored formats are not intercepted", fetch(resHost + "main.js"));
        } finally {
            host.stop();
        }
        // With the host stopped, success here can only come from the stored file.
        assertArrayEquals(PLAIN, fetch(resHost + "b.png").getData().readAllBytes());
        // GAME_HOST does not start with resHost, so the request passes straight through.
        assertNull("other hosts are not intercepted", fetch(BuildConfig.GAME_HOST + "b.png"));
    }

    @Test
    public void pauseAndResumeReachThePage() {
        controller.pause();
        assertEquals("javascript:onPause()", pageJs());
        controller.resume();
        assertEquals("javascript:onResume()", pageJs());
    }

    @Test
    public void checkAccountAnswersTrue() {
        quick.setAccount("u1");
        // The answer is the string "true", not a boolean.
        assertEquals("true", quick.checkAccount("u1"));
    }
}

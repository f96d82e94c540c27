package com.belrelor.jxhclocal;

import static org.robolectric.Shadows.shadowOf;

import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.downlocal.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would start it, with Robolectric as the host: MainActivity through
 * create, start and resume; then prints what the app shows. Not a test: run it with
 * mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        WebView game = DownlocalSdk.getWebView();
        System.out.println("game page loaded: " + shadowOf(game).getLastLoadedUrl());
        System.out.println("javascript interface: quick -> " + shadowOf(game).getJavascriptInterface("quick"));
        ShadowLog.getLogsForTag("DemoActivity").forEach(log -> System.out.println("sdk init: " + log.msg));
    }
}

/*
 * Runs one scan login against a local PortalServer and prints what happens instead of asserting
 * it. The portal first gets canned replies for the SDK start, for the scanned code's API call and
 * for the system-name lookup, so each request finds its answer when it arrives. A ScancodeApi
 * built on a CaptureActivity is then handed an encrypted code, and its callback prints every
 * message it gets. Once the API has started the login screen, the test opens that Intent and
 * prints each visible text on it.
 */
package com.ixletra.mylibrary;

import android.app.Activity;
import android.content.Intent;

import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.zentaria.iportal.api.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scan-login library's example: a caller creates the API, hands it a scanned login code and
 * prints what the callback and the login screen report, against the portal stand-in.
 * Run: mvn -B test -Dtest=ScanLoginExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScanLoginExample {

    @Test
    public void scanLogin() throws Exception {
        PortalServer portal = PortalServer.start();
        try {
            // What the portal answers: the SDK's start, the scanned code's login page, the system's name.
            portal.reply("iportal/dynamic/0", "{\"IsOK\":\"1\",\"Msg\":\"\",\"List\":[{\"AppName\":\"HR门户\",\"LogoUrl\":\"\"}]}");
            // The API reply names the login screen class and sends Parms as a comma-separated pair
            // whose second item, QR-KEY-1, is the key the confirm step sends later.
            portal.reply("AKDAPI/api/N", AppUtil.getStrByAES("{\"IsOk\":\"1\",\"ShowType\":\"N\",\"NativeRslt\":{"
                    + "\"ClassName\":\"com.zentaria.iportal.aty.OneIDLogIn\",\"Parms\":\"Valid,QR-KEY-1\"}}", 5));
            portal.reply("APIFurnace/API/N", AppUtil.getStrByAES("{\"IsOK\":\"1\",\"Name\":\"薪资系统\",\"Use2fa\":\"0\"}", 5));

            // The caller's part: its own screen, the API, a scanned code and a callback.
            Activity caller = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
            ScancodeApi api = new ScancodeApi(caller, caller, "app-key", "F1234567", "王小明",
                    "https://agreement.example/user", "https://agreement.example/privacy");
            api.startScan("iportal:" + AppUtil.getStrByAES("SC=SALARY&T=1", 5),
                    result -> System.out.println("callback: " + result));

            Intent[] login = new Intent[1];
            // Polls nextStarted until the caller has started a screen; the one-element array
            // carries the Intent out of the lambda, which cannot assign a local.
            StartSupport.waitUntil("the login screen", () -> (login[0] = StartSupport.nextStarted(caller)) != null);
            Activity page = StartSupport.open(login[0]);
            StartSupport.settle();
            System.out.println("login screen (" + page.getClass().getSimpleName() + "):");
            for (String text : StartSupport.visibleTexts(page.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        } finally {
            // Stopped in finally so a failing step does not leave the server running.
            portal.stop();
        }
    }
}

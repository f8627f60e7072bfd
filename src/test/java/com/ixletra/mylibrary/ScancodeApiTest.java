/*
 * Checks the scan login of ScancodeApi end to end against a local PortalServer. Each test starts
 * from reset app state, a stored login and a canned SDK start reply, then builds the API on a
 * CaptureActivity through scan. It inspects both the requests the portal received and what the app
 * showed. The SDK's own requests carry their parameters encrypted in a form field named s, which
 * sent decrypts so the tests can read Func, Param and User. One test follows a code through a
 * failed and then a successful confirm, one a foreign code, and one a server that keeps failing.
 */
package com.ixletra.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mylibrary.R;
import com.ixletra.mylibrary.activity.OneIDLogIn;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.zentaria.iportal.api.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PC scan login of the OneID SDK, from a scanned code to the confirmed login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScancodeApiTest {

    private static final String INIT = "iportal/dynamic/0";
    private static final String API = "AKDAPI/api/N";
    private static final String ONE_ID = "APIFurnace/API/N";

    private PortalServer portal;
    private CaptureActivity scanner;
    /**
     * Every message the scan callback gives, in order: index 0 is the initializing notice and
     * index 1 the scan's own outcome.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        // initMessage is static, so a value left by an earlier test would change what the first
        // callback reports.
        ScancodeApi.initMessage = null;
        portal = PortalServer.start();
        StartSupport.storeLogin("scan-token");
        portal.reply(INIT, "{\"IsOK\":\"1\",\"Msg\":\"\",\"List\":[{\"AppName\":\"HR门户\",\"LogoUrl\":\"\"}]}");
        scanner = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private ScancodeApi scan(String code) {
        ScancodeApi api = new ScancodeApi(scanner, scanner, "app-key", "F1234567", "王小明",
                "https://agreement.example/user", "https://agreement.example/privacy");
        // Scanned before the SDK is ready: replayed once its start reply is in.
        api.startScan(code, results::add);
        return api;
    }

    /** The SDK's encrypted parameters of a request. */
    private static JSONObject sent(PortalServer.Request request) {
        // The body is JSON whose s field holds the encrypted parameters; they are decoded and
        // parsed again as JSON.
        return JSON.parseObject(AppUtil.getDecodePostResponseStr(JSON.parseObject(request.body()).getString("s")));
    }

    @Test
    public void scannedLoginCodeOpensTheLoginPageAndAgreeingLogsIn() {
        portal.reply(API, AppUtil.getStrByAES("{\"IsOk\":\"1\",\"ShowType\":\"N\",\"NativeRslt\":{"
                + "\"ClassName\":\"com.zentaria.iportal.aty.OneIDLogIn\",\"Parms\":\"Valid,QR-KEY-1\"}}", 5));
        portal.reply(ONE_ID, AppUtil.getStrByAES("{\"IsOK\":\"1\",\"Name\":\"薪资系统\",\"Use2fa\":\"0\"}", 5));

        scan("iportal:" + AppUtil.getStrByAES("SC=SALARY&T=1", 5));
        // Waiting for the system lookup lets the scan run far enough for the checks below. The
        // lookup's body is URL-encoded, so the scanned SC value shows as sysCode%3DSALARY.
        PortalServer.Request oneId = StartSupport.waitForRequest(portal, ONE_ID);
        assertTrue(oneId.body().contains("sysCode%3DSALARY"));
        assertEquals("正在进行初始化", results.get(0));
        assertEquals("Scan-Scan", sent(portal.last(API)).getString("Func"));

        Intent login = StartSupport.nextStarted(scanner);
        assertEquals(OneIDLogIn.class.getName(), login.getComponent().getClassName());
        OneIDLogIn page = StartSupport.open(login);
        assertEquals("薪资系统", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        // With IsOK 0 the first agree fails, and the portal's Msg is shown as a toast.
        portal.reply(API, AppUtil.getStrByAES("{\"IsOK\":\"0\",\"Msg\":\"二维码已失效，请刷新\"}", 5));
        // Counting requests before the click lets the wait notice the confirm request without
        // depending on its content.
        int before = portal.requests().size();
        page.findViewById(R.id.btn_agree).performClick();
        StartSupport.waitUntil("the login request", () -> portal.requests().size() > before);
        StartSupport.settle();
        JSONObject confirm = sent(portal.last(API));
        assertEquals("UAC-ScanQRLogin", confirm.getString("Func"));
        assertEquals("QR-KEY-1", confirm.getString("Param"));
        assertEquals("F1234567", confirm.getString("User"));
        assertEquals("二维码已失效，请刷新", ShadowToast.getTextOfLatestToast());

        // With IsOK 1 the second agree succeeds: the success dialog shows and the login page
        // finishes.
        portal.reply(API, AppUtil.getStrByAES("{\"IsOK\":\"1\",\"Msg\":\"\"}", 5));
        page.findViewById(R.id.btn_agree).performClick();
        StartSupport.waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof GifSucceedDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StartSupport.waitUntil("the login screen to close", page::isFinishing);
    }

    @Test
    public void otherCodesAreRefused() {
        scan("https://example.com/page");
        StartSupport.waitUntil("the scan result", () -> results.size() > 1);
        assertEquals("不是一账通登录二维码", results.get(1));
        // No API request was recorded, so a code without the iportal: prefix is refused before
        // anything is sent.
        assertEquals(null, portal.last(API));
    }

    @Test
    public void aFailingServerIsTriedThreeTimesThenTheUserIsTold() {
        portal.fail(API, 500, "busy");
        scan("iportal:" + AppUtil.getStrByAES("SC=SALARY", 5));
        StartSupport.waitUntil("the warning", () -> "通讯网络欠佳，请检查后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Only requests whose path ends with the API path are counted, so the SDK start request is
        // left out; 3 is the first attempt plus two retries.
        long tries = portal.requests().stream().filter(r -> r.path.endsWith(API)).count();
        assertEquals(3, tries);
    }
}

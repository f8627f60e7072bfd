/*
 * Runs the manual sign-in flow of MainActivity against a local PortalServer that replies by action
 * path; setUp resets the app, stores a login and opens the main screen. Opening the menu with path
 * key M0010 first asks for the month's exception count. With 0 the capture activity starts, and a
 * QR code in a preview frame is sent to the QR check, whose message shows in a dialog. With 2
 * nothing starts and a refusal dialog shows.
 */
package com.valnovo.macfamily.util.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.MenuNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Manual sign-in by scanning the sign-in QR code, and its monthly limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ManualSignTest {

    private static final String ABNORMAL = "bcazj/hr/empManualSign_queryEmpManualSignAbn.action";
    private static final String QR_CHECK = "bcazj/hr/empManualSign_isRightQRCode.action";

    private PortalServer portal;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("scan-token");
        main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private void openManualSign() {
        Menu menu = new Menu();
        menu.setAppPathKey("M0010");
        new MenuNavigator(main, 1).openMenu(menu);
        // Blocks until the count request has gone out, so the test's checks follow the menu's call
        // to the server.
        StartSupport.waitForRequest(portal, ABNORMAL);
    }

    /** A preview frame (NV21, luminance first) showing the QR code of the text. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // Asked for at 300 by 300 and centred below, so the frame must be at least that size or
        // the code is clipped.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full luminance plane of width*height bytes followed by half as many chroma
        // bytes: 640x480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, leaving the image grey-scale; only the luminance plane is
        // overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For 640x480 the code spans x 170 to 469 and y 90 to 389; only set matrix bits
                // there turn black, all else white.
                boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Without past exceptions the scanner opens, and the scanned code is sent for the sign-in. */
    @Test
    public void scannedCodeIsSentForTheSignIn() throws Exception {
        portal.reply(ABNORMAL, "{\"exceptCount\":0}");
        portal.reply(QR_CHECK, "{\"errorMessage\":\"手工签卡成功\"}");
        openManualSign();
        Intent scan = StartSupport.nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = StartSupport.open(scan);
        Camera.Parameters parameters = capture.camera.getParameters();
        // The preview size is set to the frame's own 640x480, so the size read from the camera
        // matches the bytes passed next.
        parameters.setPreviewSize(640, 480);
        capture.camera.setParameters(parameters);
        shadowOf(capture.camera).invokePreviewCallback(frameWithQrCode("SIGN-A4-20240305", 640, 480));
        StartSupport.waitForRequest(portal, QR_CHECK);

        assertEquals("SIGN-A4-20240305", JSON.parseObject(portal.last(QR_CHECK).body()).getString("qrCode"));
        // The reply is shown asynchronously, so the test polls until the latest dialog carries the
        // server's message.
        StartSupport.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null
                && StartSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手工签卡成功"));
    }

    /** Two exceptions this month already: the sign-in is refused and no scanner opens. */
    @Test
    public void twoExceptionsRefuseTheSignIn() {
        portal.reply(ABNORMAL, "{\"exceptCount\":2}");
        openManualSign();
        assertNull(StartSupport.nextStarted(main));
        assertTrue(StartSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(text -> text.contains("已经不能再进行手工签卡")));
    }
}

/*
 * Checks the web page screen reached from the home menu. openOutApply serves a one-entry menu,
 * taps its cell, checks that a WebPageActivity is started with the server's outApply URL and opens
 * it. Each test then sends one message (getToken, getLocation, uploadPicture or pay) through the
 * WebPageFragment's JavaScript bridge, registered as "android". The answer is read from the
 * WebView shadow's last loaded URL, a dialog, visible text or the fragment's payResultStatus.
 * Location and camera state are set per test, and the Geocoder shadow is installed only for the
 * location test.
 */
package com.valnovo.macfamily.pubModel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Web pages that menu keys open: the page from the server, its token and bridge, its location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebPageTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("web-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** Taps the home grid's "外出申请" (M0014) and opens the web page it starts. */
    private FragmentActivity openOutApply() {
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0014\",\"menuName\":\"外出申请\","
                + "\"appPathKey\":\"M0014\",\"isAccess\":\"Y\",\"level\":1}]}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView grid = main.findViewById(R.id.menu_recycler_view);
        // The grid fills only after the menu reply arrives, so its cells are searched once the
        // text shows.
        StartSupport.waitUntil("the menu", () -> StartSupport.visibleTexts(grid).contains("外出申请"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (StartSupport.visibleTexts(cell).contains("外出申请")) {
                // Each matching cell's layout view is clicked; the loop does not stop at the first
                // match, so a duplicate entry would be clicked twice.
                cell.findViewById(R.id.layout).performClick();
            }
        }
        Intent page = StartSupport.nextStarted(main);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(portal.address() + "/bcazj/outApply/index.html#/home", page.getStringExtra("url"));
        // The intent is opened as a real activity so the fragment, WebView and bridge exist for
        // the caller.
        return StartSupport.open(page);
    }

    /**
     * Returns null if no fragment sits in fragmentContainer; the cast throws if a fragment of
     * another type sits there.
     */
    private static WebPageFragment fragment(FragmentActivity activity) {
        return (WebPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The menu key's page loads from the stand-in with the user's token, and the bridge hands the token over. */
    @Test
    public void menuPageLoadsWithTheToken() {
        FragmentActivity web = openOutApply();
        WebView webView = web.findViewById(R.id.web_view);
        // Only the prefix is checked, so what follows the path, such as the #/home route, may
        // vary.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(portal.address() + "/bcazj/outApply/index.html"));
        assertEquals("web-token", shadowOf(webView).getLastAdditionalHttpHeaders().get("token"));

        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        // getToken takes no payload; the reply is loaded as a javascript: URL only after settle
        // runs the posted work.
        bridge.messageHandlers("getToken", "");
        StartSupport.settle();
        assertEquals("javascript:receiveMessageFromApp('getToken','web-token')", shadowOf(webView).getLastLoadedUrl());
    }

    /** The page's getLocation gets the address of the last known place back as a JavaScript call. */
    @Test
    @Config(shadows = WebPageTest.KnownPlaceGeocoder.class)
    public void locationIsAnsweredWithTheAddress() {
        FragmentActivity web = openOutApply();
        // Permissions are granted after the page is open; what matters is that they hold when the
        // bridge call below reads the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(22.54);
        place.setLongitude(114.06);
        // Coordinates of Shenzhen, but the shadow geocoder answers any coordinates with 深圳市, so
        // the assertion does not rest on them.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
        WebView webView = web.findViewById(R.id.web_view);
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.messageHandlers("getLocation", "");
        StartSupport.settle();
        String js = shadowOf(webView).getLastLoadedUrl();
        // The answer's type argument is empty and its data is a JSON array of Address objects.
        assertTrue(js, js.startsWith("javascript:receiveMessageFromApp('','[{") && js.endsWith("}]')"));
        // The Address is serialized with its Java field names, so the locality appears under
        // mLocality.
        assertTrue(js, js.contains("\"mLocality\":\"深圳市\""));
    }

    /** The device's geocoder: the place the test sets lies in one known town. */
    @Implements(Geocoder.class)
    public static class KnownPlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The page's uploadPicture, 拍照, and the camera refused again: the page tells so instead of crashing. */
    @Test
    public void refusedCameraIsToldOnThePage() {
        FragmentActivity web = openOutApply();
        // CAMERA is never granted here and the rationale flag is set, the state in which tapping
        // 拍照 brings up the appcompat dialog handled below.
        shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        WebView webView = web.findViewById(R.id.web_view);
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.messageHandlers("uploadPicture", "{\"type\":\"uploadPicture\"}");
        StartSupport.settle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // pop_paizhao is the take-photo entry of the popup that the uploadPicture message opens.
        popup.getContentView().findViewById(R.id.pop_paizhao).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button, settle lets the fragment report back; the text is searched
        // for anywhere in the activity's window.
        StartSupport.settle();
        assertTrue(StartSupport.visibleTexts(web.getWindow().getDecorView()).contains("獲取相機權限被拒絕"));
    }

    /** An Alipay order from the page is answered unpaid by the payment stand-in. */
    @Test
    public void alipayOrderIsAnsweredUnpaid() {
        FragmentActivity web = openOutApply();
        WebView webView = web.findViewById(R.id.web_view);
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.messageHandlers("pay", "out_trade_no=1001&total_amount=9.90");
        // The payment answer is awaited by polling for the platform AlertDialog, unlike the
        // appcompat dialog in the camera test.
        StartSupport.waitUntil("the payment result", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户中途取消", shadowOf(dialog).getMessage().toString());
        // The fragment keeps the raw result status; 6001 is the status that arrives alongside the
        // cancel message checked above.
        assertEquals("6001", fragment(web).payResultStatus);
    }
}

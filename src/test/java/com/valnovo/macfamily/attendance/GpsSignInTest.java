/*
 * Checks GPS punching on the sign-in screen. A test position set on LocationClient decides whether
 * the user stands inside the one attendance area the server returns. setUp grants coarse location
 * and scripts the area (centre, address and a range of 100), the day's attendance record and a
 * successful punch. A test that needs a different punch reply sets it before opening the screen.
 * tearDown clears the test location so a later test does not inherit a position.
 */
package com.valnovo.macfamily.attendance;

import static com.valnovo.macfamily.attendance.AttendanceSupport.replyWebService;
import static com.valnovo.macfamily.attendance.AttendanceSupport.waitFor;
import static com.valnovo.macfamily.attendance.AttendanceSupport.webServiceBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.AttdntSignInActivityCopy;
import com.valnovo.macfamily.activity.AttdntSignInSuccessActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Checking in by GPS inside an attendance area, and the refusal outside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GpsSignInTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("gps-token");
        AttendanceSupport.openMain();
        // The location permission is granted before the sign-in screen opens, so its location
        // request is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        // The area's a_range of 100 is what separates the cases below: a point about 15 m from the
        // centre is inside it, and one about 11 km away is outside.
        replyWebService(portal, "getFaceAttArea", "{\"data\":[{\"a_lng\":113.9,\"a_lat\":22.5,"
                + "\"address\":\"一厂大门\",\"a_range\":100}]}");
        portal.reply("bcazj/au/employeeSearch_queryAtteemploymentByEmpNoAndDateStr.action",
                "{\"attendanceDayStrs\":[{\"altStr\":\"\",\"attStr\":\"未打卡\",\"workTypeStr\":\"\"}]}");
        // A successful punch is the default reply. refusedPunchShowsTheServersMessage sets a
        // refusal for the same call before its screen opens.
        replyWebService(portal, "insertAttCardWork", "{\"res\":true}");
    }

    @After
    public void tearDown() {
        LocationClient.setTestLocation(null);
        portal.stop();
    }

    /**
     * Fixes the position the location client reports. Arguments go latitude first, while the area
     * reply gives a_lng before a_lat.
     */
    private static void standAt(double latitude, double longitude) {
        BDLocation location = new BDLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationClient.setTestLocation(location);
    }

    /** About 15 m from the area's centre the punch is sent with the place and the area. */
    @Test
    public void checkInInsideTheArea() {
        // Moving 0.0001 degree north is about 11.1 m. Moving 0.0001 degree east at this latitude
        // is about 10.3 m. Together that is about 15 m, which the screen must show as 15米.
        standAt(22.5001, 113.9001);
        Activity activity = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), AttdntSignInActivityCopy.class));
        waitFor(activity, "请到 一厂大门 区域内打卡", "15米", "打卡");

        activity.findViewById(R.id.check_in).performClick();
        Intent success = AttendanceSupport.waitForStart(activity);
        assertEquals(AttdntSignInSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Only the presence of signInTime is checked, because its value depends on the clock.
        assertNotNull(success.getStringExtra("signInTime"));
        JSONObject punch = webServiceBody(portal, "insertAttCardWork");
        // The area's address is sent as the punch's remark.
        assertEquals("一厂大门", punch.getString("remark"));
        // The latitude is sent as the text of the reported value, so 22.5001 comes back digit for
        // digit.
        assertEquals("22.5001", punch.getString("lat"));
        assertEquals("F1234567", punch.getString("empNo"));
    }

    /** A punch the server refuses shows its message and no success screen. */
    @Test
    public void refusedPunchShowsTheServersMessage() {
        replyWebService(portal, "insertAttCardWork", "{\"res\":false,\"mes\":\"今日已打卡\"}");
        standAt(22.5001, 113.9001);
        Activity activity = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), AttdntSignInActivityCopy.class));
        waitFor(activity, "打卡");
        activity.findViewById(R.id.check_in).performClick();
        // Waits for the punch request itself. After that, the toast must hold the server's mes,
        // and having no started activity proves no success screen opened.
        StartSupport.waitForRequest(portal, AttendanceSupport.WEB_SERVICE);
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast());
        assertNull(StartSupport.nextStarted(activity));
    }

    /** About 11 km away the button refuses and nothing is sent. */
    @Test
    public void noCheckInOutsideTheArea() {
        // 0.1 degree of latitude is about 11 km, far beyond the range of 100.
        standAt(22.6, 113.9);
        Activity activity = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), AttdntSignInActivityCopy.class));
        waitFor(activity, "未在打卡区域");
        activity.findViewById(R.id.check_in).performClick();
        // The refusal toast comes straight from the click, with no request in between.
        assertEquals("未在打卡区域内，无法打卡", ShadowToast.getTextOfLatestToast());
        // Null proves the punch call never reached the server.
        assertNull(webServiceBody(portal, "insertAttCardWork"));
    }
}

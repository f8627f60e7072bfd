package com.valnovo.macfamily.main.workAttendance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.main.workAttendance.activity.face.CameraView;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;
import com.github.mikephil.charting.utils.PointD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Face check-in near an attendance area, its liveness and match answers deciding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FaceSignTest {

    private static final String SIGN = "bcazj/hr/empManualSign_faceManualSign.action";

    private PortalServer portal;
    private LocationManager locations;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        // SystemUtil keeps its location listener and manager in static fields, which outlive a
        // single test; clearing both makes the screen register afresh with this test's
        // LocationManager.
        Field listener = SystemUtil.class.getDeclaredField("locationListener");
        listener.setAccessible(true);
        listener.set(null, null);
        SystemUtil.locationManager = null;
        // The last fix is kept across screens, and a repeated fix is ignored.
        Field last = SystemUtil.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        // Resetting the kept fix to (0, 0) makes the fix simulated later differ from it, so it is
        // not dropped as a repeat.
        last.set(null, new PointD(0, 0));
        portal = PortalServer.start();
        StartSupport.storeLogin("face-token");
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled before any screen starts, so
        // the fix simulated in scanNearTheArea has a live provider to arrive on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera at index 0; tearDown clears it because ShadowCamera keeps its
        // camera list statically.
        ShadowCamera.addCameraInfo(0, front);
        MainActivity main = StartSupport.open(new Intent(app, MainActivity.class));
        // The "_face" value is the stored badge photo; the passing test expects exactly this value
        // as the first image of the match request.
        AppUtil2.putConfig(main, "F1234567_face", "YmFkZ2UtcGhvdG8=");
        AppUtil2.putConfig(main, "F1234567_firstFace", "false");
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        portal.stop();
    }

    /** Stands within the area, waits for the camera screen and lets it find a face three times. */
    private FaceSignActivity scanNearTheArea(String matchScore) throws Exception {
        // One area at (22.5, 113.9) with a 30 m scope, liveness threshold 0.5 (the reply below
        // gives 0.93) and match threshold 80, plus the token for the face calls.
        portal.reply("bcazj/hr/empManualSign_queryFaceArea.action", "{\"faceAreaList\":[{\"areaNo\":\"JC-A-01\","
                + "\"areaDesc\":\"A区门口\",\"factoryAreaNo\":\"A\",\"longitude\":113.9,\"latitude\":22.5}],"
                + "\"distanceScope\":30,\"faceLiveThreshold\":0.5,\"matchScore\":80,\"accessToken\":\"aip-token\"}");
        portal.reply("rest/2.0/face/v3/faceverify", "{\"error_code\":0,\"result\":{\"face_liveness\":0.93}}");
        portal.reply("rest/2.0/face/v3/match", "{\"error_code\":0,\"result\":{\"score\":" + matchScore + "}}");
        portal.reply(SIGN, "{\"errorMessage\":\"刷脸打卡成功\"}");

        FaceSignActivity activity = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), FaceSignActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.50005);
        here.setLongitude(113.90005);
        here.setTime(System.currentTimeMillis());
        // The fix is 0.00005° off in both axes: about 5.6 m north and 5.1 m east at this latitude,
        // some 7.5 m in all, well inside the 30 m scope.
        shadowOf(locations).simulateLocation(here);
        StartSupport.waitUntil("the camera screen", () -> activity.cameraView != null);

        // The camera found a face: its listener gets the frame, three times for the liveness check.
        Field field = CameraView.class.getDeclaredField("listener");
        field.setAccessible(true);
        CameraView.FrameListener frames = (CameraView.FrameListener) field.get(activity.cameraView);
        Bitmap face = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            frames.onBitmapCaptured(face);
        }
        // Returning only after the match request was sent lets each test examine what the screen
        // does with the score.
        StartSupport.waitForRequest(portal, "rest/2.0/face/v3/match");
        return activity;
    }

    /** About 7 m from the area, a live face matching the badge photo signs in at that area. */
    @Test
    public void liveMatchingFaceSignsInAtTheNearbyArea() throws Exception {
        scanNearTheArea("91.5");
        StartSupport.waitForRequest(portal, SIGN);

        // The face-service token is the one from the area reply, not the login token, and travels
        // as a query parameter.
        assertTrue(portal.last("rest/2.0/face/v3/match").query.contains("access_token=aip-token"));
        assertEquals("YmFkZ2UtcGhvdG8=", JSON.parseArray(portal.last("rest/2.0/face/v3/match").body()).getJSONObject(0).getString("image"));
        JSONObject sign = JSON.parseObject(portal.last(SIGN).body());
        // The sign request names the area by its areaNo and uses the area's factoryAreaNo as
        // signAddress.
        assertEquals("JC-A-01", sign.getString("areaNo"));
        assertEquals("A", sign.getString("signAddress"));
        assertEquals("face-token", portal.last(SIGN).header("token"));
    }

    /** A match score at or under the area's threshold signs nothing and asks for a new scan. */
    @Test
    public void weakMatchDoesNotSignIn() throws Exception {
        scanNearTheArea("80");
        // A score of 80 equals the area's matchScore and is refused, so only a score strictly
        // above it signs in.
        assertEquals("对比相似度太低，请重新扫脸！", ShadowToast.getTextOfLatestToast());
        assertNull(portal.last(SIGN));
    }
}

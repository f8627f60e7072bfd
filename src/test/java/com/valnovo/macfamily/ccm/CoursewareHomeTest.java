package com.valnovo.macfamily.ccm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job I4: the courseware home (menu key M0016) lists the courses the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CoursewareHomeTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("ccm-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void homeListsTheFirstPageOfCourses() {
        portal.reply("bcazj/ccm/main.action", "{\"total\":1,\"coursewareList\":[{\"coursewareNo\":\"C001\","
                + "\"coursewareName\":\"安全生产第一课\",\"coursewareDesc\":\"新员工必修\",\"totalClickNum\":8}]}");
        Activity home = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CcmMainActivity.class));
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/ccm/main.action");
        assertEquals("GET", sent.method);
        assertTrue(sent.query, sent.query.contains("page=1"));
        StartSupport.waitUntil("course row", () -> StartSupport.visibleTexts(home.getWindow().getDecorView()).contains("安全生产第一课"));
        List<String> texts = StartSupport.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新员工必修"));
    }
}

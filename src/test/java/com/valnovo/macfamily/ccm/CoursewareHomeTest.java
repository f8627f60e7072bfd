package com.valnovo.macfamily.ccm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.ccm.activity.CourseReportActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job I4: the courseware home (menu key M0016) lists the courses the server sends; I6: a course report. */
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
                + "\"coursewareName\":\"安全生产第一课\",\"coursewareDesc\":\"新员工必修\",\"totalClickNum\":8,"
                + "\"createDate\":\"2024-03-01T10:00:00\"}]}");
        Activity home = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CcmMainActivity.class));
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/ccm/main.action");
        assertEquals("GET", sent.method);
        assertTrue(sent.query, sent.query.contains("page=1"));
        StartSupport.waitUntil("course row", () -> StartSupport.visibleTexts(home.getWindow().getDecorView()).contains("安全生产第一课"));
        List<String> texts = StartSupport.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新员工必修"));
    }

    /** I6: the test page's "ccmExam" (report type) opens the report; submitting saves the text first, then submits it. */
    @Test
    public void reportFromTheTestPageIsSavedThenSubmitted() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        page.putExtra("url", Urls.base.getValue() + "main/training_rewardsPunishes/todayCoursewareList.jsp");
        FragmentActivity web = StartSupport.open(page);
        WebView webView = web.findViewById(R.id.web_view);
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.messageHandlers("ccmExam", "{\"coursewareName\":\"安全生产第一课\",\"coursewareNo\":\"C001\",\"testType\":\"2\"}");
        StartSupport.settle();
        Intent started = StartSupport.nextStarted(web);
        assertEquals(CourseReportActivity.class.getName(), started.getComponent().getClassName());

        portal.reply("bcazj/ccm/insertReportContent.action", "{\"reportId\":\"R9\"}");
        portal.reply("bcazj/ccm/submitReportContent.action", "{}");
        Activity report = StartSupport.open(started);
        assertTrue(StartSupport.visibleTexts(report.getWindow().getDecorView()).contains("安全生产第一课"));
        ((EditText) report.findViewById(R.id.report_content)).setText("学习心得");
        report.findViewById(R.id.submitBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/ccm/insertReportContent.action");
        assertEquals("学习心得", StartSupport.form(saved.body()).get("reportContent"));
        PortalServer.Request submitted = StartSupport.waitForRequest(portal, "bcazj/ccm/submitReportContent.action");
        assertEquals("R9", StartSupport.form(submitted.body()).get("reportId"));
        StartSupport.waitUntil("the report closes", report::isFinishing);
    }
}

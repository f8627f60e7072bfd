/*
 * Robolectric tests for the courseware module. They cover the home list and its paging, pull-down
 * reloads whose reply arrives after the screen is destroyed, course reports started through the
 * web page's JavaScript bridge, and a course's detail with video play, PDF download, favourite and
 * rating. They also cover the ranking, the study log's paging and reload, the start page, the
 * download list, and answering and submitting a test. Each test scripts PortalServer replies under
 * bcazj/ccm/ and drives the screens with clicks, touch events, menu items and dialog buttons. It
 * then checks the form or JSON bodies the app sent, read through StartSupport.form or fastjson.
 * setUp resets state, starts the server and stores the token "ccm-token"; tearDown stops it.
 */
package com.valnovo.macfamily.ccm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.ccm.activity.CourseReportActivity;
import com.valnovo.macfamily.ccm.activity.CoursewareListActivity;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.EvolutionActivity;
import com.valnovo.macfamily.ccm.activity.IndexActivity;
import com.valnovo.macfamily.ccm.activity.PDFViewActivity;
import com.valnovo.macfamily.ccm.activity.RankActivity;
import com.valnovo.macfamily.ccm.activity.StuLogActivity;
import com.valnovo.macfamily.ccm.activity.TestPageActivity;
import com.valnovo.macfamily.ccm.activity.UserDownloadActivity;
import com.valnovo.macfamily.ccm.activity.VideoPlayActivity;
import com.valnovo.macfamily.ccm.bean.UserStuLog;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.standin.PortalServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The courseware home (menu key M0016) lists the courses the server sends; a course report. */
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
        // One course is returned; the home must request it with GET and page=1, then show its name
        // and description.
        portal.reply("bcazj/ccm/main.action", "{\"total\":1,\"coursewareList\":[{\"coursewareNo\":\"C001\","
                + "\"coursewareName\":\"安全生产第一课\",\"coursewareDesc\":\"新员工必修\",\"totalClickNum\":8,"
                + "\"createDate\":\"2024-03-01T10:00:00\"}]}");
        Activity home = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CcmMainActivity.class));
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/ccm/main.action");
        assertEquals("GET", sent.method);
        // The query itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(sent.query, sent.query.contains("page=1"));
        StartSupport.waitUntil("course row", () -> StartSupport.visibleTexts(home.getWindow().getDecorView()).contains("安全生产第一课"));
        List<String> texts = StartSupport.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新员工必修"));
    }

    /** A pull-down reload whose reply comes after the user has left the home is dropped with the screen. */
    @Test
    public void reloadAnsweredAfterTheHomeIsLeftIsDropped() {
        leaveDuringPullDownReload(CcmMainActivity.class);
    }

    /** A category's course list left before its pull-down reload is answered drops the reply with the screen. */
    @Test
    public void categoryReloadAnsweredAfterTheListIsLeftIsDropped() {
        leaveDuringPullDownReload(CoursewareListActivity.class);
    }

    /** Opens the screen, pulls its course list down to reload, and leaves it before the reload's reply comes. */
    private void leaveDuringPullDownReload(Class<? extends Activity> screen) {
        // The first load goes to main.action and the pull-down reload to mainNews.action; both
        // answer with no courses, so only the timing of the reply matters.
        portal.reply("bcazj/ccm/main.action", "{\"total\":0,\"coursewareList\":[]}");
        portal.reply("bcazj/ccm/mainNews.action", "{\"total\":0,\"coursewareList\":[]}");
        // The activity is built through its controller rather than StartSupport.open, so the test
        // can drive pause, stop and destroy itself.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).setup();
        StartSupport.waitForRequest(portal, "bcazj/ccm/main.action");
        PullToRefreshListView pull = opened.get().findViewById(R.id.mainList);
        // The touch starts 10 px from the top; ten moves of height/12 each drag it 10/12 of the
        // list's height, so with a height of 1200 the finger ends at y=1010, far enough to start a
        // refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 50, 10 + step * pull.getHeight() / 12, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, 10 + 10 * pull.getHeight() / 12, 0));
        // The list must be refreshing before the screen is left, otherwise no reload would be
        // pending when the activity is destroyed.
        assertTrue(pull.isRefreshing());
        opened.pause().stop().destroy();
        // After destruction the test only waits for the reload request; it passes when handling
        // the late reply raises nothing.
        StartSupport.waitForRequest(portal, "bcazj/ccm/mainNews.action");
    }

    /** The test page's "ccmExam" (report type) opens the report; submitting saves the text first, then submits it. */
    @Test
    public void reportFromTheTestPageIsSavedThenSubmitted() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        // The page URL is built on Urls.base, so it matches what the web page fragment loads in
        // the app.
        page.putExtra("url", Urls.base.getValue() + "main/training_rewardsPunishes/todayCoursewareList.jsp");
        FragmentActivity web = StartSupport.open(page);
        WebView webView = web.findViewById(R.id.web_view);
        // The fragment registers its bridge under the name "android"; the shadow hands it back so
        // the test can call it as page script would.
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.messageHandlers("ccmExam", "{\"coursewareName\":\"安全生产第一课\",\"coursewareNo\":\"C001\",\"testType\":\"2\"}");
        StartSupport.settle();
        Intent started = StartSupport.nextStarted(web);
        assertEquals(CourseReportActivity.class.getName(), started.getComponent().getClassName());

        // The insert reply's reportId 9 must be what the following submit request carries.
        portal.reply("bcazj/ccm/insertReportContent.action", "{\"reportId\":\"9\"}");
        portal.reply("bcazj/ccm/submitReportContent.action", "{}");
        Activity report = StartSupport.open(started);
        assertTrue(StartSupport.visibleTexts(report.getWindow().getDecorView()).contains("安全生产第一课"));
        ((EditText) report.findViewById(R.id.report_content)).setText("学习心得：1+1=2 & 温故知新");
        report.findViewById(R.id.submitBtn).performClick();
        // Submitting first asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/ccm/insertReportContent.action");
        // The text contains & and =, which separate form fields, so an equal value after parsing
        // shows they were encoded.
        assertEquals("学习心得：1+1=2 & 温故知新", StartSupport.form(saved.body()).get("reportContent"));
        PortalServer.Request submitted = StartSupport.waitForRequest(portal, "bcazj/ccm/submitReportContent.action");
        assertEquals("9", StartSupport.form(submitted.body()).get("reportId"));
        StartSupport.waitUntil("the report closes", report::isFinishing);
    }

    /** A report stored by submit whose submit then fails is saved again with the edited text as an update of it. */
    @Test
    public void reportSavedAfterAFailedSubmitIsUpdated() {
        portal.reply("bcazj/ccm/insertReportContent.action", "{\"reportId\":\"9\"}");
        // The submit fails with 550 after the insert has already stored report 9.
        portal.fail("bcazj/ccm/submitReportContent.action", 550, "提交失败");
        portal.reply("bcazj/ccm/updateUserReport.action", "{}");
        Activity report = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseReportActivity.class)
                .putExtra("jsonStr", "{\"coursewareName\":\"安全生产第一课\",\"coursewareNo\":\"C001\",\"testType\":\"2\"}"));
        EditText input = report.findViewById(R.id.report_content);
        input.setText("初稿");
        report.findViewById(R.id.submitBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the failed submit has been attempted before the text is edited.
        StartSupport.waitForRequest(portal, "bcazj/ccm/submitReportContent.action");

        input.setText("改稿");
        report.findViewById(R.id.saveBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        com.alibaba.fastjson.JSONObject sent = com.alibaba.fastjson.JSON.parseObject(
                StartSupport.waitForRequest(portal, "bcazj/ccm/updateUserReport.action").body()).getJSONObject("report");
        // After the failed submit, saving sends a JSON body whose report object updates report 9
        // with the edited text instead of inserting a new report.
        assertEquals("改稿", sent.getString("reportCont"));
        assertEquals(9L, sent.getLongValue("userReportId"));
        StartSupport.waitUntil("the report closes", report::isFinishing);
    }

    /** A course's detail shows its files and attachments; a video plays, a PDF downloads and opens, the menu adds the course to the favourites and rates it. */
    @Test
    public void detailOpensFilesAndTakesAFavouriteAndARating() {
        // External storage is reported as mounted, so the PDF download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // isAllowParticipant Y lets the attachment list show; the course holds a video, a PDF and
        // one attachment.
        portal.reply("bcazj/ccm/queryDetail.action", "{\"hasFav\":false,\"courseware\":{\"coursewareNo\":\"C001\","
                + "\"coursewareName\":\"安全生产第一课\",\"isAllowParticipant\":\"Y\",\"createDate\":1709258400000},"
                + "\"courseList\":[{\"fileInfoId\":5,\"fileName\":\"第一讲\",\"fileUrl\":\"c001/lesson1.mp4\"},"
                + "{\"fileInfoId\":6,\"fileName\":\"讲义.pdf\",\"fileUrl\":\"c001/notes.pdf\"}],"
                + "\"appendixList\":[{\"fileInfoId\":7,\"fileName\":\"考核说明.doc\",\"fileUrl\":\"c001/rules.doc\"}]}");
        // Files are served under resources/download/ccm/img/ followed by the fileUrl; the body is
        // only a few PDF tokens.
        portal.reply("bcazj/resources/download/ccm/img/c001/notes.pdf", "%PDF /Type /Page /Type /Pages");
        portal.reply("bcazj/ccm/addFav.action", "{\"hasFav\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", "C001");
        FragmentActivity detail = StartSupport.open(intent);
        assertEquals("C001", StartSupport.form(StartSupport.waitForRequest(portal, "bcazj/ccm/queryDetail.action").body()).get("coursewareNo"));
        StartSupport.waitUntil("the file row", () -> StartSupport.visibleTexts(detail.getWindow().getDecorView()).contains("第一讲"));
        assertTrue(StartSupport.visibleTexts(detail.getWindow().getDecorView()).contains("安全生产第一课"));
        assertTrue("a participant sees the attachments", StartSupport.visibleTexts(detail.getWindow().getDecorView()).contains("考核说明.doc"));

        ListView files = detail.findViewById(R.id.coursewareList);
        // The clicked view is built from the adapter, because rows may not be laid out yet in the
        // test.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent play = StartSupport.nextStarted(detail);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The video is streamed rather than downloaded: its URL ends in ccm/video/ followed by the
        // fileUrl.
        assertTrue(play.getStringExtra("com.jit.video.VideoPlayActivity.media_url").endsWith("ccm/video/c001/lesson1.mp4"));

        files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {  // not on Wi-Fi: "继续"
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // peekNextStartedActivity leaves the intent in place, so nextStarted can still take it
        // below.
        StartSupport.waitUntil("the PDF download", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity pdf = StartSupport.open(StartSupport.nextStarted(detail));
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponentName().getClassName());
        // A PDF screen that is not finishing has opened the downloaded file rather than closing at
        // once.
        assertTrue("the downloaded file opens", !pdf.isFinishing());

        shadowOf(detail).clickMenuItem(R.id.insert_fav);
        PortalServer.Request fav = StartSupport.waitForRequest(portal, "bcazj/ccm/addFav.action");
        assertEquals("C001", StartSupport.form(fav.body()).get("coursewareNo"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Registered just before the menu opens the rating screen; the reply's scoreNum is the new
        // score.
        portal.reply("bcazj/ccm/addCoursewareComment.action", "{\"scoreNum\":4.0}");
        shadowOf(detail).clickMenuItem(R.id.score);
        Intent rate = StartSupport.nextStarted(detail);
        assertEquals(EvolutionActivity.class.getName(), rate.getComponent().getClassName());
        Activity evaluation = StartSupport.open(rate);
        ((RatingBar) evaluation.findViewById(R.id.evalution_rating)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.evlution_content)).setText("讲得清楚");
        evaluation.findViewById(R.id.evalution_submit).performClick();
        java.util.Map<String, String> comment = StartSupport.form(StartSupport.waitForRequest(portal, "bcazj/ccm/addCoursewareComment.action").body());
        assertEquals("讲得清楚", comment.get("userComment"));
        assertEquals("C001", comment.get("coursewareNo"));
        assertTrue(evaluation.isFinishing());
    }

    /** The home's ranking button shows the user's rank; the study log lists a course and opens its detail. */
    @Test
    public void rankingsAndStudyLogShowTheServersFigures() {
        portal.reply("bcazj/ccm/main.action", "{\"total\":0,\"coursewareList\":[]}");
        // One ranking has 5000 of study length and the other 10; the second must be left out of
        // the list.
        portal.reply("bcazj/ccm/queryStudyRankings.action", "{\"userStudyRankings\":[{\"empNo\":\"E001\",\"empName\":\"张三\","
                + "\"studyLength\":5000},{\"empNo\":\"E002\",\"empName\":\"李四\",\"studyLength\":10}],"
                + "\"userRank\":{\"rankingNum\":3,\"studyLength\":5000}}");
        // One study record for C001, used later to open its detail.
        portal.reply("bcazj/ccm/queryStuLog.action", "{\"total\":1,\"userStudyLength\":3600,\"userStuLog\":[{\"coursewareNo\":\"C001\","
                + "\"coursewareName\":\"安全生产第一课\",\"stuTime\":1709258400000,\"stuScore\":\"2\",\"stuRate\":50}]}");
        Activity home = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CcmMainActivity.class));
        StartSupport.waitForRequest(portal, "bcazj/ccm/main.action");
        home.findViewById(R.id.main_rank).performClick();
        Intent rank = StartSupport.nextStarted(home);
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        Activity ranks = StartSupport.open(rank);
        // The ranking screen asks for page 1 in a form body.
        assertEquals("1", StartSupport.form(StartSupport.waitForRequest(portal, "bcazj/ccm/queryStudyRankings.action").body()).get("page"));
        // Rows read as empNo and empName separated by two spaces.
        StartSupport.waitUntil("the ranking", () -> StartSupport.visibleTexts(ranks.getWindow().getDecorView()).contains("E001  张三"));
        // The user's own place comes from userRank.rankingNum.
        assertEquals("3", ((android.widget.TextView) ranks.findViewById(R.id.my_sort_num)).getText().toString());
        assertTrue("under 1000 is dropped", !StartSupport.visibleTexts(ranks.getWindow().getDecorView()).contains("E002  李四"));

        Activity log = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), StuLogActivity.class));
        StartSupport.waitForRequest(portal, "bcazj/ccm/queryStuLog.action");
        StartSupport.waitUntil("the log row", () -> StartSupport.visibleTexts(log.getWindow().getDecorView()).contains("安全生产第一课"));
        ListView rows = log.findViewById(R.id.stuLogListView);
        // The click uses position 0, the single log record, which opens its course detail with
        // C001 passed as an extra.
        rows.performItemClick(null, 0, 0);
        Intent detail = StartSupport.nextStarted(log);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C001", detail.getStringExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no"));
    }

    /** The study log scrolls on to its last page, and a return from a course detail shows each record once, as the server now has it. */
    @Test
    public void studyLogLoadsItsLastPageAndReloadsAfterADetail() {
        // The first reply holds 10 of 11 records, so one more page remains.
        portal.reply("bcazj/ccm/queryStuLog.action", stuLog(0, 10, 50));
        Activity log = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), StuLogActivity.class));
        ListView rows = log.findViewById(R.id.stuLogListView);
        StartSupport.waitUntil("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        portal.reply("bcazj/ccm/queryStuLog.action", stuLog(10, 11, 50));
        // Scrolling to the tenth row makes the log fetch the next page, whose reply holds the last
        // record.
        rows.setSelection(9);
        StartSupport.waitUntil("the last page", () -> rows.getAdapter().getCount() == 11);

        rows.performItemClick(null, 0, 0);
        Intent detail = StartSupport.nextStarted(log);
        // The reload reply returns all 11 records at rate 100, so reloaded rows can be told apart
        // from the first ones at 50.
        portal.reply("bcazj/ccm/queryStuLog.action", stuLog(0, 11, 100));
        // A RESULT_OK from the detail triggers the reload.
        shadowOf(log).receiveResult(detail, Activity.RESULT_OK, null);
        // The reload asks for limit 20 in one request, which covers the two pages of 10 loaded so
        // far.
        StartSupport.waitUntil("the reload of both pages", () -> "20".equals(StartSupport.form(portal.last("bcazj/ccm/queryStuLog.action").query).get("limit")));
        StartSupport.waitUntil("the reloaded rows", () -> ((UserStuLog) rows.getAdapter().getItem(0)).getStuRate() == 100);
        // Still 11 rows: the reload replaced the rows instead of appending to them.
        assertEquals(11, rows.getAdapter().getCount());
    }

    /** The courseware start page left within its first second opens nothing after it. */
    @Test
    public void startPageLeftAtOnceOpensNothing() {
        // The start page is opened with type 1 and then destroyed at once.
        ActivityController<IndexActivity> start = Robolectric.buildActivity(IndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                        .putExtra("com.valnovo.macfamily.ccm.activity.fragment.type", 1)).setup();
        start.pause().stop().destroy();
        // The main looper is advanced 1100 ms, past the one second after which the page would open
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());
    }

    /** The study log reply with records from up to to of 11, each at the given rate. */
    private static String stuLog(int from, int to, int rate) {
        // Records are numbered from `from` up to `to` minus 1, with a comma before each record
        // except the first; stuLog(10, 11, 50), for example, gives only C10, named 第11课, at rate
        // 50.
        StringBuilder records = new StringBuilder();
        for (int i = from; i < to; i++) {
            records.append(i > from ? "," : "").append("{\"coursewareNo\":\"C").append(i).append("\",\"coursewareName\":\"第")
                    .append(i + 1).append("课\",\"stuTime\":1709258400000,\"stuScore\":\"2\",\"stuRate\":").append(rate).append("}");
        }
        // total stays 11 whatever range is built, so the log always knows one more page exists
        // until it holds 11 rows.
        return "{\"total\":11,\"userStudyLength\":3600,\"userStuLog\":[" + records + "]}";
    }

    /** A course file downloaded from the detail screen is listed as done under the home's downloads and plays from the device. */
    @Test
    public void downloadedCourseFileIsListedAsDone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The single file allows client caching, so the test can download it.
        portal.reply("bcazj/ccm/queryDetail.action", "{\"courseware\":{\"coursewareNo\":\"C002\",\"coursewareName\":\"消防知识\","
                + "\"isAllowParticipant\":\"Y\",\"createDate\":1709258400000},\"courseList\":[{\"fileInfoId\":8,"
                + "\"fileName\":\"灭火器.mp4\",\"fileUrl\":\"c002/fire.mp4\",\"isAllowClientCache\":\"Y\"}]}");
        // The file body is 10 bytes; the size of the saved file is checked against this at the
        // end.
        portal.reply("bcazj/resources/download/ccm/img/c002/fire.mp4", "0123456789");
        portal.reply("bcazj/ccm/main.action", "{\"total\":0,\"coursewareList\":[]}");
        FragmentActivity detail = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", "C002"));
        StartSupport.waitForRequest(portal, "bcazj/ccm/queryDetail.action");
        ListView files = detail.findViewById(R.id.coursewareList);
        StartSupport.waitUntil("the file row", () -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        // The download is started from the row's download button, reached through a row view built
        // by the adapter.
        files.getAdapter().getView(0, null, files).findViewById(R.id.download_button_layout).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {  // not on Wi-Fi: "继续"
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        StartSupport.waitForRequest(portal, "bcazj/resources/download/ccm/img/c002/fire.mp4");
        // The download manager is held by the application object, which is cast to
        // CrashApplication to reach it; the test polls the report for file 8 until its state
        // becomes 5.
        com.download.core.DownloadManagerPro manager = ((com.valnovo.macfamily.CrashApplication) detail.getApplication()).getDownloadManager();
        StartSupport.waitUntil("the download ends", () -> manager.getReportByFileInfoId(8L).getState() == 5);

        Activity home = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CcmMainActivity.class));
        // The id is spelled main_dowonload in the layout.
        home.findViewById(R.id.main_dowonload).performClick();
        Intent next = StartSupport.nextStarted(home);
        assertEquals(UserDownloadActivity.class.getName(), next.getComponent().getClassName());
        Activity downloads = StartSupport.open(next);
        List<String> texts = StartSupport.visibleTexts(downloads.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("灭火器"));
        assertTrue(texts.toString(), texts.contains("已完成"));

        ((ListView) downloads.findViewById(R.id.download)).performItemClick(null, 0, 0);
        Intent play = StartSupport.nextStarted(downloads);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // For a finished download the media URL is the local file path, and its 10 bytes match
        // what the server sent.
        java.io.File saved = new java.io.File(play.getStringExtra("com.jit.video.VideoPlayActivity.media_url"));
        assertEquals(10, saved.length());
    }

    /** A test opened from the test page ("ccmExam", type 1) sends the chosen answer and shows the score. */
    @Test
    public void testIsAnsweredSubmittedAndScored() {
        // A paper with one single-choice question worth 10; each option's qsBsBodyId becomes its
        // view id, which is why the test finds the options by 101 and 102.
        portal.reply("bcazj/ccm/queryTestPaper.action", "{\"paper\":{\"paperBodys\":[{\"qsType\":\"1\",\"itemScore\":10}]},"
                + "\"questions\":[{\"qsBsHeadId\":11,\"qsType\":\"1\",\"qsDesc\":\"灭火器怎么用\",\"questionItems\":"
                + "[{\"qsBsBodyId\":101,\"ansDesc\":\"拔销\"},{\"qsBsBodyId\":102,\"ansDesc\":\"摇晃\"}]}]}");
        portal.reply("bcazj/ccm/submitTest.action", "{\"testScore\":\"10\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPageActivity.class)
                .putExtra("jsonStr", "{\"coursewareName\":\"消防知识\",\"coursewareNo\":\"C002\",\"testType\":\"1\",\"isSubmit\":\"N\"}");
        Activity test = StartSupport.open(intent);
        assertEquals("C002", StartSupport.form(StartSupport.waitForRequest(portal, "bcazj/ccm/queryTestPaper.action").body()).get("coursewareNo"));
        StartSupport.waitUntil("the question", () -> test.findViewById(101) != null);
        // The section header is built from qsType 1 and itemScore 10, shown as 10.0.
        assertTrue(StartSupport.visibleTexts(test.getWindow().getDecorView()).contains("单选题(10.0分)"));
        test.findViewById(101).performClick();

        // Menu item 2 submits the test; a confirmation dialog follows.
        shadowOf(test).clickMenuItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/ccm/submitTest.action");
        com.alibaba.fastjson.JSONObject head = com.alibaba.fastjson.JSON.parseObject(sent.body()).getJSONObject("testHead");
        // The answer sent is the chosen option's id as a string.
        assertEquals("101", head.getJSONArray("bodys").getJSONObject(0).getString("testAns"));
        // The toast shows the testScore from the reply.
        assertEquals("提交成功，得分：10", ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
    }

    /** A multiple-choice answer keeps both options when one option's id lies inside the other's. */
    @Test
    public void multipleChoiceKeepsBothOptions() {
        // The option ids 101 and 1012 share the leading digits 101, which is the case under test.
        portal.reply("bcazj/ccm/queryTestPaper.action", "{\"paper\":{\"paperBodys\":[{\"qsType\":\"2\",\"itemScore\":10}]},"
                + "\"questions\":[{\"qsBsHeadId\":12,\"qsType\":\"2\",\"qsDesc\":\"灭火器有哪些\",\"questionItems\":"
                + "[{\"qsBsBodyId\":101,\"ansDesc\":\"干粉\"},{\"qsBsBodyId\":1012,\"ansDesc\":\"泡沫\"}]}]}");
        portal.reply("bcazj/ccm/submitTest.action", "{\"testScore\":\"10\"}");
        Activity test = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), TestPageActivity.class)
                .putExtra("jsonStr", "{\"coursewareName\":\"消防知识\",\"coursewareNo\":\"C002\",\"testType\":\"1\",\"isSubmit\":\"N\"}"));
        StartSupport.waitUntil("the question", () -> test.findViewById(1012) != null);
        // 1012 is clicked before 101, yet the answer must list 101 first.
        test.findViewById(1012).performClick();
        test.findViewById(101).performClick();

        shadowOf(test).clickMenuItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        com.alibaba.fastjson.JSONObject head = com.alibaba.fastjson.JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/ccm/submitTest.action").body())
                .getJSONObject("testHead");
        assertEquals("101,1012", head.getJSONArray("bodys").getJSONObject(0).getString("testAns"));
    }
}

/*
 * Robolectric tests that drive the vote, questionnaire and department-survey screens against a
 * local PortalServer, which answers each action path with JSON registered through portal.reply.
 * Each test registers its replies before opening the screen that requests them. It opens
 * activities through StartSupport and follows the intent each screen starts to the next screen. It
 * then checks the visible texts, the requests that reached the server, and chart entries read
 * through the VotesSupport field helpers. setUp and tearDown give every test a freshly reset app,
 * a running server and a stored login token.
 */
package com.valnovo.macfamily;

import static com.valnovo.macfamily.VotesSupport.entries;
import static com.valnovo.macfamily.VotesSupport.field;
import static com.valnovo.macfamily.VotesSupport.find;
import static com.valnovo.macfamily.VotesSupport.pullUp;
import static com.valnovo.macfamily.VotesSupport.shows;
import static com.valnovo.macfamily.VotesSupport.started;
import static com.valnovo.macfamily.VotesSupport.tapRow;
import static com.valnovo.macfamily.VotesSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.activity.ActivityPartyRecordActivity;
import com.valnovo.macfamily.activity.PaperResearchActivity;
import com.valnovo.macfamily.activity.PaperResearchDetailActivity;
import com.valnovo.macfamily.activity.PaperResultReportActivity;
import com.valnovo.macfamily.activity.VoteActivity;
import com.valnovo.macfamily.activity.VoteDetailActivity;
import com.valnovo.macfamily.activity.VoteItemActivity;
import com.valnovo.macfamily.activity.VoteResultReportActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Votes, questionnaires and department surveys, opened as MenuNavigator opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class VoteSurveyTest {

    /**
     * Shared vote head: paper V01, real-name Y, attendance 3 and at most one vote. Tests derive
     * variants by string replacement; replacing "\"3\"" matches only the attendance value, because
     * status is "1".
     */
    private static final String VOTE = "{\"paperNo\":\"V01\",\"paperTitle\":\"最佳食堂评选\",\"target\":\"选出员工最喜欢的食堂\","
            + "\"valueDesc\":\"食堂\",\"status\":\"1\",\"isRealName\":\"Y\",\"attendance\":\"3\",\"maxVoteNum\":1}";

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server and reply table.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the server start and the login, so values saved by an earlier test do
        // not carry into this one.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // The stored token is what departmentSurveys later expects in the request's token header.
        StartSupport.storeLogin("vote-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Builds an explicit intent for the activity class on the application context and returns the
     * activity StartSupport opens, typed as the requested class.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Registers the option list for V01: body 11 is the first canteen and body 12 the second, so
     * choosing the second must send paperBodyId 12.
     */
    private void voteItems() {
        portal.reply("bcazj/au/vote_queryAnswersByUserNo.action", "{\"paperHead\":" + VOTE + ",\"paperBodies\":["
                + "{\"paperBodyId\":11,\"questionDesc\":\"一食堂\"},{\"paperBodyId\":12,\"questionDesc\":\"二食堂\"}]}");
    }

    /**
     * Searches only the rows the ListView currently holds as children, matching a row by any
     * visible text equal to the option. It fails the test with an AssertionError when no row
     * matches.
     */
    private static CheckBox box(Activity activity, String option) {
        ListView list = activity.findViewById(R.id.paperQuestion);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartSupport.visibleTexts(list.getChildAt(i)).contains(option)) {
                return list.getChildAt(i).findViewById(R.id.questionCbox);
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** A vote is listed, its detail opens, one option is voted for, and the results chart shows the shares. */
    @Test
    public void voteAndSeeResults() {
        // The vote appears only in the not-joined list, and the joined list is empty.
        portal.reply("bcazj/au/vote_queryPaperNoJoinWhenLogin.action", "{\"paperHeads\":[" + VOTE + "]}");
        portal.reply("bcazj/au/vote_queryPaperJoinedWhenLogin.action", "{\"paperHeads\":[]}");
        voteItems();
        portal.reply("bcazj/au/vote_saveAnswersByUserNo.action", "{\"success\":true}");
        // The report head has attendance raised to 4, with 1 and 3 votes for the two canteens, so
        // the shares are 25% and 75%.
        portal.reply("bcazj/au/vote_queryReport.action", "{\"paperHead\":" + VOTE.replace("\"3\"", "\"4\"")
                + ",\"paperAnsReports\":[{\"questionDesc\":\"一食堂\",\"ansACount\":1},{\"questionDesc\":\"二食堂\",\"ansACount\":3}]}");

        VoteActivity list = open(VoteActivity.class);
        // A real-name paper is expected to be listed with the "[实名调查]" prefix before its title.
        waitShows(list, "[实名调查]最佳食堂评选");
        tapRow(list, "[实名调查]最佳食堂评选");
        Intent detailIntent = started(list);
        assertEquals(VoteDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = StartSupport.open(detailIntent);
        // The detail shows the vote type from valueDesc, followed by the real-name marker.
        assertTrue(shows(detail, "投票类型： 食堂[实名投票]"));

        detail.findViewById(R.id.btnStart).performClick();
        Activity items = StartSupport.open(started(detail));
        assertTrue(items instanceof VoteItemActivity);
        waitShows(items, "二食堂");
        box(items, "二食堂").setChecked(true);
        items.findViewById(R.id.btnPostAnswers).performClick();
        // Waits for the save call. Its JSON body lists the answers, and the paper number travels
        // in the query string.
        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/au/vote_saveAnswersByUserNo.action");
        JSONObject answer = JSON.parseObject(saved.body()).getJSONArray("paperAnsBodies").getJSONObject(0);
        assertEquals(12, (int) answer.getInteger("paperBodyId"));
        assertEquals("Y", answer.getString("ansA"));
        assertTrue(saved.query, saved.query.contains("paperNo=V01"));
        // After posting, the item screen is expected to close itself.
        assertTrue(items.isFinishing());

        detail.findViewById(R.id.watchVoteResult).performClick();
        Activity report = StartSupport.open(started(detail));
        assertTrue(report instanceof VoteResultReportActivity);
        // "4份" comes from the report head's attendance of 4.
        waitShows(report, "4份");
        HorizontalBarChart chart = find(report.getWindow().getDecorView(), HorizontalBarChart.class);
        List<Object> bars = entries(chart);
        // bars run from the last report to the first; each shows its votes and share of all 4 votes
        assertEquals(3f, (float) field(bars.get(0), "val"), 0f);
        // The formatter is read from the first data set of the chart data, again by field name.
        Object bars0 = ((List<?>) field(field(chart, "data"), "dataSets")).get(0);
        IValueFormatter formatter = field(bars0, "valueFormatter");
        // Three of four votes gives 3/4 = 75%, shown after the vote count.
        assertEquals("3票 75%", formatter.getFormattedValue(3f, (Entry) bars.get(0), 0, null));
        // A zero value is formatted as the count alone, with no share appended.
        assertEquals("0票", formatter.getFormattedValue(0f, (Entry) bars.get(1), 0, null));
    }

    /** A full first page of votes keeps pull-up on, and pulling up asks for page 2. */
    @Test
    public void fullVotePageLoadsTheNextOnPullUp() {
        // Ten heads, V10 to V19 titled 评选0 to 评选9, make a full first page under this path.
        String path = "bcazj/au/vote_queryPaperNoJoinWhenLogin.action";
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(VOTE.replace("V01", "V1" + i).replace("最佳食堂评选", "评选" + i));
        }
        portal.reply(path, "{\"paperHeads\":[" + page + "]}");
        portal.reply("bcazj/au/vote_queryPaperJoinedWhenLogin.action", "{\"paperHeads\":[]}");
        VoteActivity votes = open(VoteActivity.class);
        waitShows(votes, "[实名调查]评选0");
        // The fragment's list field is read by name to inspect its pull-to-refresh state.
        PullToRefreshListView list = field(votes.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer), "notJoinedList");
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        // The single footer view is expected on a full page, together with mode BOTH.
        assertEquals(1, list.getRefreshableView().getFooterViewsCount());
        pullUp(list);
        // Passes once the latest request to the list path carries page=2 in its query.
        StartSupport.waitUntil("page 2", () -> portal.last(path).query.contains("page=2"));
    }

    /** No more options than the vote allows, and nothing is sent without a choice. */
    @Test
    public void voteLimitAndEmptyVote() {
        voteItems();
        // Opens the item screen directly with the extras for paper V01, real-name Y and joined N,
        // skipping the list and detail screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteItemActivity.class);
        intent.putExtra("com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo", "V01");
        intent.putExtra("com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName", "Y");
        intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined", "N");
        Activity items = StartSupport.open(intent);
        waitShows(items, "二食堂");

        // Posting with nothing checked only shows a toast.
        items.findViewById(R.id.btnPostAnswers).performClick();
        assertEquals("请先进行投票！", ShadowToast.getTextOfLatestToast());
        box(items, "一食堂").setChecked(true);
        box(items, "二食堂").setChecked(true);
        // maxVoteNum is 1, so checking a second option is refused with a toast and the box is
        // unchecked again.
        assertEquals("最多只能投1票！", ShadowToast.getTextOfLatestToast());
        assertFalse(box(items, "二食堂").isChecked());
        // Lets pending work finish, so that the missing save request is not merely a request still
        // in flight.
        StartSupport.settle();
        assertNull(portal.last("bcazj/au/vote_saveAnswersByUserNo.action"));
    }

    /** A questionnaire is listed beside one without dates, answered in its web page, and its results are drawn as pie shares. */
    @Test
    public void questionnaireAndItsResults() {
        // Anonymous paper P07 with a target, type, attendance 4 and a date range.
        String paper = "{\"paperNo\":\"P07\",\"paperTitle\":\"食堂满意度调查\",\"target\":\"改进伙食\","
                + "\"valueDesc\":\"后勤\",\"status\":\"1\",\"isRealName\":\"N\",\"attendance\":\"4\","
                + "\"startDate\":\"2024-05-01T00:00:00\",\"endDate\":\"2024-05-31T00:00:00\"}";
        // P08 carries no dates, target or attendance, yet it must still be listed.
        portal.reply("bcazj/au/questionnaire_queryPaperNoJoinWhenLogin.action", "{\"paperHeads\":[" + paper
                + ",{\"paperNo\":\"P08\",\"paperTitle\":\"宿舍环境调查\",\"status\":\"1\",\"isRealName\":\"N\"}]}");
        portal.reply("bcazj/au/questionnaire_queryPaperJoinedWhenLogin.action", "{\"paperHeads\":[]}");
        // The report is served under the nau path, unlike the au list paths. It holds one
        // single-choice question whose options have 3, 1 and 0 answers.
        portal.reply("bcazj/nau/questionnaire_queryReport.action", "{\"paperHead\":" + paper + ",\"paperAnsReports\":["
                + "{\"qustionTyp\":\"单选题\",\"questionDesc\":\"口味如何\",\"answerADesc\":\"好\",\"ansACount\":3,"
                + "\"answerBDesc\":\"差\",\"ansBCount\":1,\"answerCDesc\":\"一般\",\"ansCCount\":0}]}");

        Activity list = open(PaperResearchActivity.class);
        waitShows(list, "食堂满意度调查");
        assertTrue(shows(list, "宿舍环境调查"));
        tapRow(list, "食堂满意度调查");
        Activity detail = StartSupport.open(started(list));
        // isRealName N is shown with the "[匿名调查]" marker.
        waitShows(detail, "调查类型： 后勤[匿名调查]");

        detail.findViewById(R.id.btnStart).performClick();
        Intent web = started(detail);
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // The questionnaire is answered in a web page whose URL ends with the front-end route
        // carrying the paper number.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("#/questionnaire/index?paperNo=P07"));

        detail.findViewById(R.id.watchResult).performClick();
        Activity report = StartSupport.open(started(detail));
        assertTrue(report instanceof PaperResultReportActivity);
        waitShows(report, "4份");
        PieChart pie = find(report.getWindow().getDecorView(), PieChart.class);
        List<Object> slices = entries(pie);
        // options nobody chose are left out; the others are shares of all answers
        assertEquals(2, slices.size());
        // 3 of 4 answers gives 0.75.
        assertEquals(0.75f, (float) field(slices.get(0), "val"), 1e-6f);
        assertEquals(0.25f, (float) field(slices.get(1), "val"), 1e-6f);
        // The slice labels keep the order of the options that remain after dropping 一般.
        assertEquals("[好, 差]", field(field(pie, "data"), "xVals").toString());
    }

    /** A questionnaire finished in its web page counts the answer and hides the start button. */
    @Test
    public void finishedQuestionnaireCountsTheAnswer() {
        portal.reply("bcazj/au/questionnaire_queryPaperNoJoinWhenLogin.action", "{\"paperHeads\":[{\"paperNo\":\"P07\","
                + "\"paperTitle\":\"食堂满意度调查\",\"status\":\"1\",\"isRealName\":\"N\",\"attendance\":\"4\"}]}");
        portal.reply("bcazj/au/questionnaire_queryPaperJoinedWhenLogin.action", "{\"paperHeads\":[]}");
        Activity list = open(PaperResearchActivity.class);
        waitShows(list, "食堂满意度调查");
        tapRow(list, "食堂满意度调查");
        Activity detail = StartSupport.open(started(list));
        // The participant count comes from attendance 4.
        waitShows(detail, "已参与人数: 4人");

        detail.findViewById(R.id.btnStart).performClick();
        // Simulates the web page returning RESULT_OK to the detail screen for the intent it
        // started.
        shadowOf(detail).receiveResult(started(detail), Activity.RESULT_OK, null);
        // Receiving the OK result raises the shown count from 4 to 5.
        waitShows(detail, "已参与人数: 5人");
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btnStart).getVisibility());
        // The detail screen also sets RESULT_OK as its own result, for whichever screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** A questionnaire menu entry without a paper number shows the data error instead of crashing. */
    @Test
    public void questionnaireWithoutPaperNumberShowsTheError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperResearchDetailActivity.class);
        // The extra is present but null, which is the case being checked.
        intent.putExtra("PAPER_NO", (String) null);
        StartSupport.open(intent);
        // The error is shown in a dialog, which is found through the latest dialog's window.
        assertTrue(StartSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("数据异常，请联系系统管理员！~"));
    }

    /** The department surveys tab of the activity screen lists the surveys and opens one with its voted flag. */
    @Test
    public void departmentSurveys() {
        // An empty activity list keeps the first tab from adding rows to the screen.
        portal.reply("bcazj/party/activity_queryActivityList.action", "{\"activityList\":[]}");
        // One department paper that the user has already voted on, under real-name mode.
        portal.reply("bcazj/party/activity_queryPaperHeadByDeptNo.action", "{\"paperHeadList\":[{\"paperNo\":\"D03\","
                + "\"paperTitle\":\"部门团建投票\",\"status\":\"1\",\"isRealName\":\"Y\",\"isUserVoted\":\"Y\",\"totalCount\":1}]}");

        Activity screen = open(ActivityPartyRecordActivity.class);
        ((android.view.ViewGroup) screen.findViewById(R.id.tab_activity)).getChildAt(2).performClick();
        waitShows(screen, "[实名调查]部门团建投票");
        // The department query must carry the login token stored in setUp as its token header.
        assertEquals("vote-token", portal.last("bcazj/party/activity_queryPaperHeadByDeptNo.action").header("token"));
        tapRow(screen, "[实名调查]部门团建投票");
        Intent intent = started(screen);
        assertEquals(VoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The paper's isUserVoted value Y is passed on as the detail's isJoined extra.
        assertEquals("Y", intent.getStringExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined"));
    }
}

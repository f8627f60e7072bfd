/*
 * Drives the recruitment, movie sign-up and article screens under Robolectric in the zh-rCN locale
 * against a local PortalServer that answers each path with a reply the test registers beforehand.
 * Each step opens one activity with StartSupport, taps its views, then checks either the request
 * bodies and queries the portal recorded or the texts the screen now shows. Navigation is checked
 * one screen at a time: the next started Intent is read, its target class is asserted, and the
 * Intent is then opened as the next activity. Results that screens send back to each other are fed
 * in with receiveResult rather than by finishing activities. setUp resets state, starts the portal
 * and stores the token "svc2-token", which the movie test expects to see in a request header.
 */
package com.valnovo.macfamily.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.InReJobsDetailsActivity;
import com.valnovo.macfamily.activity.InReMattersActivity;
import com.valnovo.macfamily.activity.InReMyRecommendActivity;
import com.valnovo.macfamily.activity.InnerRecruitDetailActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.MovieSignUpActivity;
import com.valnovo.macfamily.activity.MovieSignUpRecordActivity;
import com.valnovo.macfamily.activity.fragment.IWantContributeFragment;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.main.employeService.activity.ContributeCommentActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeIndexActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeMainTextActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeMineActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.MenuNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Internal recruitment, movie sign-up, articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RecruitMovieContributeTest {

    /**
     * Server paths that several steps both reply to and look up, kept here so the reply and the
     * lookup always use the same path.
     */
    private static final String JOBS = "bcazj/hr/job_queryRecommendJobList.action";
    private static final String SAVE_RECOMMEND = "bcazj/hr/job_saveRecommendInfo.action";
    private static final String SUBMIT_RECOMMEND = "bcazj/hr/job_submitRecommendInfo.action";
    private static final String PERSONAL = "bcazj/hr/personalApply_queryPersonalInfo.action";
    /**
     * Personal-info reply: the form screens take the employee number and the department name from
     * it; "设备课" is also the department shown on the job row.
     */
    private static final String EMP = "{\"emp\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"departmentNo\":\"D01\",\"departmentName\":\"设备课\"}}";
    /**
     * A fresh portal for each test; setUp starts it and tearDown stops it.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("svc2-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Checks text against the strings StartSupport collects from the window's whole view tree, so
     * a match does not depend on which view holds the text.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static Intent waitForStart(Activity activity) {
        // A single-element array lets the polling lambda hand back the Intent it found, because a
        // lambda cannot assign to a local variable.
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * The "招聘事宜" menu lists the recruitment jobs; a row opens the job's details, whose button
     * opens the application; the application sent, the list opens the user's own applications.
     */
    @Test
    public void recruitmentMenuListsTheJobs() {
        // One first-level menu entry with access "Y"; its path key M0023 is what sends the tap to
        // the recruitment screen.
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0023\",\"menuName\":\"招聘事宜\","
                + "\"appPathKey\":\"M0023\",\"isAccess\":\"Y\",\"level\":1}]}");
        // A job of type B with id 31; the id is checked again when the row is tapped, and the type
        // decides which button label the details screen shows.
        portal.reply(JOBS, "{\"jobInfoList\":[{\"jobInfoId\":31,\"jobName\":\"设备工程师\",\"jobType\":\"B\","
                + "\"requireDeptName\":\"设备课\",\"requireNum\":3}],\"total\":1}");
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.menu_recycler_view);
        // The menu grid fills only after the menu request returns, so tapping before the text
        // appears would find no cell.
        StartSupport.waitUntil("the menu grid", () -> shows(main, "招聘事宜"));
        StartSupport.tapCell(grid, "招聘事宜");
        Intent matters = waitForStart(main);
        assertEquals(InReMattersActivity.class.getName(), matters.getComponent().getClassName());

        Activity list = StartSupport.open(matters);
        // The list asks for type B jobs, starting at page 1.
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, JOBS).body());
        assertEquals("B", sent.getString("jobType"));
        assertEquals(1, (int) sent.getInteger("page"));
        StartSupport.waitUntil("the jobs", () -> shows(list, "设备工程师"));
        assertTrue(shows(list, "设备课") && shows(list, "需求人数：3"));

        RecyclerView rows = list.findViewById(R.id.inre_recyclerview);
        // Tapping the first row passes the whole job to the details screen as JSON in an extra, so
        // its id can be read back without any request.
        rows.getChildAt(0).performClick();
        Intent details = StartSupport.nextStarted(list);
        assertEquals(InReJobsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(31, (int) JSON.parseObject(details.getStringExtra("InReJobsListActivity.HrJobInfo")).getInteger("jobInfoId"));

        Activity job = StartSupport.open(details);
        // A type-B job offers "我要应聘"; the type-A job in the referral test offers "我要推荐" instead.
        assertTrue(shows(job, "设备工程师") && shows(job, "需求部门：设备课") && shows(job, "我要应聘"));
        job.findViewById(R.id.inre_detail_btn).performClick();
        Intent apply = StartSupport.nextStarted(job);
        assertEquals(InnerRecruitDetailActivity.class.getName(), apply.getComponent().getClassName());
        // The reply is registered before the form opens, so the save cannot reach a path that has
        // no answer.
        portal.reply("bcazj/hr/job_saveRecruitInfo.action", "{}");
        Activity form = StartSupport.open(apply);
        ((EditText) form.findViewById(R.id.recruit_self_assessment)).setText("熟悉设备保养");
        form.findViewById(R.id.recruit_save_btn).performClick();
        // The saved recruitment carries the job id from the extra together with the typed
        // self-assessment, and the form finishes once it is sent.
        JSONObject recruit = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/hr/job_saveRecruitInfo.action").body())
                .getJSONObject("jobRecruit");
        assertEquals(31, (int) recruit.getInteger("jobInfoId"));
        assertEquals("熟悉设备保养", recruit.getString("selfAssessment"));
        assertTrue(form.isFinishing());

        // The results are handed back in order: the details screen finishes on RESULT_OK from the
        // form, and the list, on RESULT_OK from the details, opens the user's own applications.
        shadowOf(job).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(job.isFinishing());
        shadowOf(list).receiveResult(details, Activity.RESULT_OK, null);
        Intent mine = StartSupport.nextStarted(list);
        assertEquals(InReMyRecommendActivity.class.getName(), mine.getComponent().getClassName());
        portal.reply("bcazj/hr/job_queryMyRecruits.action", "{\"jobRecruitList\":[{\"jobRecruitId\":5,\"jobName\":\"设备工程师\","
                + "\"statusName\":\"审核中\"}]}");
        Activity applications = StartSupport.open(mine);
        // Position and status are expected as a single text joined by a newline, so both must be
        // in the same view.
        StartSupport.waitUntil("my applications", () -> shows(applications, "应聘职位：设备工程师\n状态：审核中"));
    }

    /** A referral for a type-A job needs the candidate's name; saved with its fields, it is then submitted. */
    @Test
    public void referralIsSavedThenSubmitted() {
        // The save reply returns id 88; the submit that follows must send this id, which never
        // appears in the form.
        portal.reply(SAVE_RECOMMEND, "{\"jobRecommend\":{\"jobRecommendId\":88,\"jobInfoId\":32,\"applicantName\":\"张三\"}}");
        portal.reply(SUBMIT_RECOMMEND, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InReJobsDetailsActivity.class);
        intent.putExtra("InReJobsListActivity.HrJobInfo", "{\"jobInfoId\":32,\"jobName\":\"仓管员\",\"jobType\":\"A\"}");
        Activity job = StartSupport.open(intent);
        assertTrue(shows(job, "我要推荐"));
        job.findViewById(R.id.inre_detail_btn).performClick();
        Activity form = StartSupport.open(StartSupport.nextStarted(job));
        assertTrue(shows(form, "仓管员"));
        ((EditText) form.findViewById(R.id.rei_telephone)).setText("13800000000");
        // With only the telephone filled in, save sends nothing because the candidate's name is
        // missing; settle lets any queued request go out before the null check.
        form.findViewById(R.id.rei_save_btn).performClick();
        StartSupport.settle();
        assertNull(portal.last(SAVE_RECOMMEND));

        ((EditText) form.findViewById(R.id.rei_applicant_name)).setText("张三");
        form.findViewById(R.id.rei_save_btn).performClick();
        JSONObject saved = JSON.parseObject(StartSupport.waitForRequest(portal, SAVE_RECOMMEND).body()).getJSONObject("jobRecommend");
        assertEquals(32, (int) saved.getInteger("jobInfoId"));
        assertEquals("张三", saved.getString("applicantName"));
        assertEquals("13800000000", saved.getString("telephone"));
        // Submitting after a successful save sends jobRecommendId 88, the id taken from the save
        // reply.
        form.findViewById(R.id.rei_submit_btn).performClick();
        assertEquals(88, (int) JSON.parseObject(StartSupport.waitForRequest(portal, SUBMIT_RECOMMEND).body()).getInteger("jobRecommendId"));
        assertTrue(form.isFinishing());
    }

    /** The movie module (812) asks for the movies; its menu opens the user's records. */
    @Test
    public void movieSignUpLoadsMoviesAndOpensTheRecords() {
        portal.reply("bcazj/hr/MoviesApply_queryMovieInfoNew.action", "{\"movieInfoList\":[]}");
        portal.reply("bcazj/hr/MoviesApply_queryMovieRecord.action", "{\"userMoviesList\":[],\"total\":0}");
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", "{\"emp\":{\"empNo\":\"F1234567\"}}");
        MainActivity main = openMain();
        // The home fragment, tagged "0", is given result code 812 directly, standing in for the
        // movie module's tap on the grid.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        home.onActivityResult(812, Activity.RESULT_OK, null);
        Intent signUp = waitForStart(main);
        assertEquals(MovieSignUpActivity.class.getName(), signUp.getComponent().getClassName());

        Activity movies = StartSupport.open(signUp);
        // The request carries the stored login token as a header named "token".
        assertEquals("svc2-token", StartSupport.waitForRequest(portal, "bcazj/hr/MoviesApply_queryMovieInfoNew.action").header("token"));
        assertEquals("觀影報名", movies.getTitle().toString());
        // The action-bar item opens the user's sign-up records.
        shadowOf(movies).clickMenuItem(R.id.menu_item_bianji);
        Intent records = StartSupport.nextStarted(movies);
        assertEquals(MovieSignUpRecordActivity.class.getName(), records.getComponent().getClassName());

        StartSupport.open(records);
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/hr/MoviesApply_queryMovieRecord.action").body());
        // The records screen asks for page 1 with 20 rows per page.
        assertEquals(1, (int) sent.getInteger("page"));
        assertEquals(20, (int) sent.getInteger("pageSize"));
    }

    /**
     * Counts every comment query recorded so far; a count higher than an earlier snapshot means
     * the comments were reloaded.
     */
    private long commentQueries() {
        return portal.requests().stream().filter(r -> r.path.endsWith("Contribute_queryContMessage.action")).count();
    }

    /** Types the text on the screen, sends it and returns the comment the server got. */
    private JSONObject sendComment(Activity screen, String text) {
        // Only requests made after this point are considered, so the second call in a test does
        // not count the first call's save as its own.
        int before = portal.requests().size();
        ((EditText) screen.findViewById(R.id.comment_edit)).setText(text);
        screen.findViewById(R.id.send_comment).performClick();
        StartSupport.waitUntil("the comment sent", () -> portal.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("Contribute_saveContMessage.action")));
        // The last request recorded on the save path is the one just sent; its contMessage object
        // is what the screen sent to the server.
        return JSON.parseObject(portal.last("bcazj/hr/Contribute_saveContMessage.action").body()).getJSONObject("contMessage");
    }

    /**
     * An article opens with its text and latest comments; a praise is sent; an empty comment is refused, a typed one is
     * saved and the comments reload; more comments open, where a comment is sent the same way.
     */
    @Test
    public void articleShowsItsTextCommentsAndTakesAPraise() {
        // The comment reply carries totalCount 1 and a praise count of 2, which the article screen
        // shows alongside its own data.
        String comment = "{\"contMessageId\":71,\"msgContent\":\"写得真好\",\"senderName\":\"李四\",\"sender\":\"F7654321\","
                + "\"priseNum\":2,\"createDate\":\"2024-05-02 09:30:00\",\"totalCount\":1}";
        portal.reply("bcazj/hr/Contribute_queryContMessage.action", "{\"contMessageList\":[" + comment + "]}");
        portal.reply("bcazj/hr/Contribute_insertPraiseMessage.action", "{}");
        portal.reply("bcazj/hr/Contribute_saveContMessage.action", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContributeMainTextActivity.class);
        intent.putExtra("jsonStr", "{\"userContributeId\":55,\"contributeName\":\"春日厂区\",\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"contributeArticle\":\"樱花开满了厂区的小路。\",\"status\":\"2\",\"isPraise\":\"N\","
                + "\"userPraiseNum\":5,\"contributeDate\":\"2024-05-01 08:00:00\"}");
        Activity article = StartSupport.open(intent);
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_queryContMessage.action");
        // The article screen asks for its first 3 comments; the full comment list later asks for
        // 10 per page.
        assertTrue(sent.query.contains("userContributeId=55") && sent.query.contains("pageSize=3"));
        StartSupport.waitUntil("the comment", () -> shows(article, "写得真好"));
        // The date is shown to the minute, so "2024-05-01 08:00:00" is displayed as "2024-05-01
        // 08:00"; the author is shown as empNo-empName, and the praise count 5 comes from
        // userPraiseNum.
        assertTrue(shows(article, "春日厂区") && shows(article, "F1234567-王小明") && shows(article, "樱花开满了厂区的小路。")
                && shows(article, "2024-05-01 08:00") && shows(article, "5"));

        article.findViewById(R.id.article_praise_layout).performClick();
        StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_insertPraiseMessage.action");
        // After one praise the count shown goes from 5 to 6.
        assertTrue(shows(article, "6"));

        article.findViewById(R.id.send_comment).performClick();
        StartSupport.settle();
        // An empty comment is refused with a toast and no save request is sent.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(portal.last("bcazj/hr/Contribute_saveContMessage.action"));
        // Snapshot taken before sending, so the wait below detects the reload that the save
        // triggers.
        long loads = commentQueries();
        JSONObject saved = sendComment(article, "同感");
        assertEquals(55, (int) saved.getInteger("userContributeId"));
        assertEquals("同感", saved.getString("msgContent"));
        StartSupport.waitUntil("the comments reloaded", () -> commentQueries() > loads);
        // After one comment the article screen returns userContNum 1 in its result.
        assertEquals("the comment count handed back goes up", 1, returnedCommentCount(article));

        article.findViewById(R.id.more_comment).performClick();
        Intent more = StartSupport.nextStarted(article);
        assertEquals(ContributeCommentActivity.class.getName(), more.getComponent().getClassName());
        Activity comments = StartSupport.open(more);
        StartSupport.waitUntil("the comment list", () -> shows(comments, "写得真好"));
        // The comment list asks for pageSize 10, unlike the article screen's 3.
        assertTrue(portal.last("bcazj/hr/Contribute_queryContMessage.action").query.contains("pageSize=10"));
        long listLoads = commentQueries();
        assertEquals("也想去看看", sendComment(comments, "也想去看看").getString("msgContent"));
        StartSupport.waitUntil("the list reloaded", () -> commentQueries() > listLoads);
        // The comment list returns 2, counting the comment already sent from the article screen as
        // well as its own.
        assertEquals("the comment count handed back goes up", 2, returnedCommentCount(comments));
    }

    /**
     * Reads the JSON the screen set as its result; fastjson's getIntValue gives 0 when userContNum
     * is missing.
     */
    private static int returnedCommentCount(Activity screen) {
        return JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("jsonStr")).getIntValue("userContNum");
    }

    /** Menu, index, subject, theme, 投稿: an empty title sends nothing; the filled form is submitted with its fields. */
    @Test
    public void anArticleIsWrittenAndSubmittedFromTheMenu() {
        String submit = "bcazj/hr/Contribute_submitContributeUserInfo.action";
        // The article index loads its image list first; the test waits for this request before
        // tapping.
        portal.reply("bcazj/hr/Contribute_queryContributeInfo.action", "{\"imgInfoList\":[{\"userContributeId\":55,\"contributeName\":\"春日厂区\"}]}");
        portal.reply("bcazj/hr/Contribute_queryContributeRecordByTypeNo.action", "{\"contributeUserInfoList\":[],\"total\":0}");
        // The subject runs from 2020 to 2099, so it counts as open on any day the test runs; its
        // id 3 and type A must reach the submitted form.
        portal.reply("bcazj/hr/Contribute_queryContributeSubject.action", "{\"contributeInfoList\":[{\"contributeInfoId\":3,"
                + "\"contributeType\":\"A\",\"contributeSubject\":\"春日摄影\",\"subjectDesc\":\"拍下厂区的春天\","
                + "\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 00:00:00\"}]}");
        portal.reply(PERSONAL, EMP);
        portal.reply(submit, "{}");
        MainActivity main = openMain();
        Menu menu = new Menu();
        menu.setAppPathKey("M0020");
        // Navigation is driven through MenuNavigator with path key M0020, without going through
        // the menu grid.
        new MenuNavigator(main, 1).openMenu(menu);
        Activity index = StartSupport.open(waitForStart(main));
        StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_queryContributeInfo.action");
        index.findViewById(R.id.entry).performClick();
        Activity subjects = StartSupport.open(StartSupport.nextStarted(index));
        StartSupport.waitUntil("the subjects", () -> shows(subjects, "春日摄影"));
        ((RecyclerView) subjects.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Activity theme = StartSupport.open(StartSupport.nextStarted(subjects));
        assertTrue(shows(theme, "拍下厂区的春天"));
        theme.findViewById(R.id.entry).performClick();
        Activity form = StartSupport.open(StartSupport.nextStarted(theme));
        // The department appears only after the personal-info reply arrives, so the form is ready
        // for input once it shows.
        StartSupport.waitUntil("the department", () -> shows(form, "设备课"));

        // Submitting with an empty title sends nothing; settle makes sure no request is still
        // waiting before the null check.
        form.findViewById(R.id.submit_btn).performClick();
        StartSupport.settle();
        assertNull(portal.last(submit));
        ((EditText) form.findViewById(R.id.contribute_name)).setText("春日厂区");
        ((EditText) form.findViewById(R.id.contribute_article)).setText("樱花开满了厂区的小路。");
        ((EditText) form.findViewById(R.id.photo_place)).setText("二号门");
        // Accepting the date picker without changing it keeps its default date, which is why the
        // submitted photoDate is expected to begin with today in yyyy-MM-dd.
        form.findViewById(R.id.photo_date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
        form.findViewById(R.id.submit_btn).performClick();
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, submit).body()).getJSONObject("contributeUserInfo");
        assertEquals("春日厂区", sent.getString("contributeName"));
        assertEquals("樱花开满了厂区的小路。", sent.getString("contributeArticle"));
        assertEquals("二号门", sent.getString("photoPlace"));
        assertTrue(sent.getString("photoDate").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The subject's id 3 and type A pass through the screens to the form, and the employee
        // number comes from the personal-info reply.
        assertEquals(3, (int) sent.getInteger("contributeInfoId"));
        assertEquals("A", sent.getString("contributeType"));
        assertEquals("F1234567", sent.getString("empNo"));
        assertTrue(form.isFinishing());
    }

    /** The article index loads its second page on scrolling; with all of the total loaded, it says there are no more. */
    @Test
    public void articleIndexEndsAfterItsLastPage() {
        String list = "bcazj/hr/Contribute_queryContributeRecordByTypeNo.action";
        portal.reply("bcazj/hr/Contribute_queryContributeInfo.action", "{\"imgInfoList\":[{\"userContributeId\":55,\"contributeName\":\"春日厂区\"}]}");
        StringBuilder rows = new StringBuilder();
        // The first page holds 20 rows, ids 0 to 19, while the total is given as 21, so one more
        // page is due.
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"userContributeId\":").append(i).append(",\"contributeName\":\"文章").append(i).append("\"}");
        }
        portal.reply(list, "{\"total\":21,\"contributeUserInfoList\":[" + rows + "]}");
        Activity index = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), ContributeIndexActivity.class));
        StartSupport.waitUntil("the first page", () -> shows(index, "文章0"));
        // The reply is changed only after the first page is shown, so the request the scroll
        // triggers receives the single remaining row, id 20.
        portal.reply(list, "{\"total\":21,\"contributeUserInfoList\":[{\"userContributeId\":20,\"contributeName\":\"文章20\"}]}");
        RecyclerView rowsView = index.findViewById(R.id.recycler_view);
        // Scrolling to the last row is what triggers the request for the next page.
        rowsView.scrollToPosition(rowsView.getAdapter().getItemCount() - 1);
        StartSupport.waitUntil("the second page", () -> shows(index, "文章20"));
        // Now 20 + 1 = 21 rows are loaded, equal to the total of 21, so a further scroll shows the
        // no-more-data text instead of loading.
        rowsView.scrollToPosition(rowsView.getAdapter().getItemCount() - 1);
        StartSupport.settle();
        assertTrue(shows(index, "没有更多数据了"));
    }

    /** My draft opens filled and read-only; after 编辑 its save carries its id and the new title. */
    @Test
    public void myDraftOpensFilledAndIsSavedAfterEditing() {
        String save = "bcazj/hr/Contribute_saveContributeUserInfo.action";
        // One of the user's own articles with status "0", id 55 and subject 3; the form is
        // expected to open with its title and text filled in.
        portal.reply("bcazj/hr/Contribute_queryContributeRecordByEmpNo.action", "{\"total\":1,\"contributeUserInfoList\":["
                + "{\"userContributeId\":55,\"contributeInfoId\":3,\"contributeName\":\"春日厂区\",\"contributeType\":\"A\","
                + "\"contributeArticle\":\"樱花开了。\",\"empNo\":\"F1234567\",\"status\":\"0\"}]}");
        // The excellent-articles list is given an empty reply, so only the draft shows on the
        // screen.
        portal.reply("bcazj/hr/Contribute_queryExcellentRecordByEmpNo.action", "{\"total\":0,\"contributeUserInfoList\":[]}");
        portal.reply(PERSONAL, EMP);
        portal.reply(save, "{}");
        Activity mine = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), ContributeMineActivity.class));
        StartSupport.waitUntil("my draft", () -> shows(mine, "春日厂区"));
        mine.findViewById(R.id.into_button).performClick();
        Activity form = StartSupport.open(StartSupport.nextStarted(mine));
        // The form fills itself only after the personal-info request, so the checks wait for that
        // request first.
        StartSupport.waitForRequest(portal, PERSONAL);
        EditText title = form.findViewById(R.id.contribute_name);
        assertTrue(shows(form, "春日厂区") && shows(form, "樱花开了。"));
        // Read-only means the title field is disabled and no "保存" text is shown anywhere on the
        // screen.
        assertFalse(title.isEnabled() || shows(form, "保存"));

        // The fragment's menu item is passed to onOptionsItemSelected to act as the tap on 编辑,
        // which makes the form editable.
        IWantContributeFragment fragment = (IWantContributeFragment) ((androidx.fragment.app.FragmentActivity) form)
                .getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        form.onOptionsItemSelected(fragment.getMenuItem());
        title.setText("春日厂区（二）");
        form.findViewById(R.id.save_btn).performClick();
        // The save keeps the draft's id 55 and its unchanged article text, and sends the edited
        // title.
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, save).body()).getJSONObject("contributeUserInfo");
        assertEquals(55, (int) sent.getInteger("userContributeId"));
        assertEquals("春日厂区（二）", sent.getString("contributeName"));
        assertEquals("樱花开了。", sent.getString("contributeArticle"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}

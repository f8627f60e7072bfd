/*
 * Robolectric tests that open the announcement, comment, inbox, policy, weather and road-condition
 * screens against a PortalServer whose replies each test scripts by request path. They then check
 * what the app did: visible texts, started intents, WebView loads, toasts, and the query, body or
 * headers of the requests it sent. Before each test, setUp resets app state, starts the server and
 * stores the login token "notice-token"; tearDown stops the server afterwards. The helpers
 * openNoticeList and openComments register the replies a screen needs and block until its first
 * row is shown. Because replies are handled asynchronously, every check on their effect goes
 * through StartSupport.waitUntil or waitForRequest.
 */
package com.valnovo.macfamily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** Announcements, their search and comments, the inbox, policies, weather and roads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NoticesTest {

    /**
     * Most endpoint paths are this prefix plus an action name, so the same string serves for
     * scripting a reply with portal.reply and for looking the request up with portal.last or
     * waitForRequest.
     */
    private static final String AU = "bcazj/au/";
    private PortalServer portal;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // App state is reset before the server starts and the login is stored after it, so each
        // test begins logged in with the token that roadConditionsLoadTheServersPage later expects
        // in the request header.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        StartSupport.storeLogin("notice-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Gathers the texts of every visible view under the window's decor view; contains compares
     * whole strings, so "3" matches only a view whose entire text is "3", not one reading "13".
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or one of its subclasses,
     * otherwise a ClassCastException is thrown.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The app sends Chinese text percent-encoded as UTF-8, so queries and bodies are decoded
     * before a keyword such as 食堂 can be found in them literally.
     */
    private static String decoded(String text) throws Exception {
        return URLDecoder.decode(text, "UTF-8");
    }

    /** The announcement list as the home screen's "more" link opens it. */
    private Activity openNoticeList() {
        // One column, HR, is returned; the documents reply below is what that column's rows are
        // built from.
        portal.reply(AU + "announcement_queryAllColumn.action", "{\"webMenus\":[{\"menuNo\":\"HR\",\"menuName\":\"人事公告\"}]}");
        // htmlContentUrl is relative; the detail screen fetches it under
        // bcazj/resources/download/, which is the path announcementOpensWithItsBody scripts.
        portal.reply(AU + "announcement_queryNewHtmlDocByMenuNo.action", "{\"data\":[{\"htmlDocId\":41,"
                + "\"htmlTitle\":\"年度体检安排\",\"source\":\"人力资源部\",\"htmlContentUrl\":\"html/41.json\"}]}");
        Intent intent = new Intent(app, PubNoticeActivity.class);
        // These two extras are the ones the home screen's "more" link passes: show the title bar,
        // with type A-MCEG.
        intent.putExtra("showTitle", "Y");
        intent.putExtra("type", "A-MCEG");
        Activity list = StartSupport.open(intent);
        // The list fills asynchronously, so the helper returns only once the document title is on
        // screen.
        StartSupport.waitUntil("the announcement", () -> shows(list, "年度体检安排"));
        return list;
    }

    /** The list shows the server's announcements; one opens with its body, and the view is logged. */
    @Test
    public void announcementOpensWithItsBody() {
        // These replies serve the view log and the detail screen; they are registered before the
        // list opens because both are requested only after the row is clicked.
        portal.reply("question/openApiToken/insertHrViewLog", "{}");
        portal.reply("bcazj/resources/download/html/41.json", "{\"body\":\"<p>体检时间为五月</p>\"}");
        portal.reply(AU + "announcementMsg_queryMessageCount.action", "{\"total\":\"3\"}");
        portal.reply(AU + "announcementMsg_queryMessageByDocID.action", "{\"list\":[],\"total\":\"3\"}");
        Activity list = openNoticeList();
        ListView rows = list.findViewById(android.R.id.list);
        // The position skips any header views, so the click lands on the first announcement row
        // and not on a header.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        Intent detail = StartSupport.nextStarted(list);
        assertEquals(PubNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The view log is sent when the row is clicked, before the detail screen opens, and it
        // carries the clicked document's htmlDocId 41 as tableId.
        assertTrue(StartSupport.waitForRequest(portal, "question/openApiToken/insertHrViewLog").body().contains("\"tableId\":41"));
        Activity page = StartSupport.open(detail);
        WebView body = page.findViewById(R.id.html_doc_web);
        // The body arrives through loadDataWithBaseURL once the JSON download completes, so the
        // test waits for a recorded call before reading its data.
        StartSupport.waitUntil("the body", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("体检时间为五月"));
        // The "3" comes from the total field of queryMessageCount and is shown next to the title.
        StartSupport.waitUntil("the comment count", () -> shows(page, "年度体检安排") && shows(page, "3"));
    }

    /** The search icon opens the search; a keyword is sent and the matches listed. */
    @Test
    public void searchListsMatches() throws Exception {
        portal.reply(AU + "announcement_queryConditionAnnounce.action", "{\"data\":[{\"htmlDocId\":51,"
                + "\"htmlTitle\":\"食堂菜单更新\",\"totalCount\":1}]}");
        Activity list = openNoticeList();
        list.findViewById(R.id.searchEdit).performClick();
        // The search icon starts a new activity, so its intent is taken from the list and opened
        // separately.
        Activity search = StartSupport.open(StartSupport.nextStarted(list));
        ((EditText) search.findViewById(R.id.pub_notice_search)).setText("食堂");
        search.findViewById(R.id.pub_notice_query).performClick();

        PortalServer.Request request = StartSupport.waitForRequest(portal, AU + "announcement_queryConditionAnnounce.action");
        // The keyword is sent as searchKey in the query string, so it is decoded before the check.
        assertTrue(decoded(request.query).contains("searchKey=食堂"));
        StartSupport.waitUntil("the match", () -> shows(search, "食堂菜单更新"));
    }

    /** A blank keyword sends no search. */
    @Test
    public void blankKeywordSendsNoSearch() {
        Activity list = openNoticeList();
        list.findViewById(R.id.searchEdit).performClick();
        Activity search = StartSupport.open(StartSupport.nextStarted(list));
        ((EditText) search.findViewById(R.id.pub_notice_search)).setText("   ");
        search.findViewById(R.id.pub_notice_query).performClick();
        // settle lets pending work run, so an absent request below means none was sent, not that
        // it was still on its way.
        StartSupport.settle();
        // last returns null when the server has recorded no request for that path.
        assertNull(portal.last(AU + "announcement_queryConditionAnnounce.action"));
    }

    private Activity openComments() {
        portal.reply(AU + "announcementMsg_queryMessageByDocID.action", "{\"list\":[{\"htmlDocMessageId\":\"m1\","
                + "\"messageContent\":\"很实用\",\"userNoName\":\"李雷\",\"priseNum\":2}],\"total\":\"1\"}");
        portal.reply(AU + "announcementMsg_queryMessageCount.action", "{\"total\":\"1\"}");
        Intent intent = new Intent(app, LeaveMessageActivity.class);
        // The extra key is used exactly as the comment screen reads it, spelling included; its
        // value is the document id as a string.
        intent.putExtra("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid", "41");
        Activity comments = StartSupport.open(intent);
        // Waits for both the comment text and the count field showing 1, so the like and post
        // checks start from a known count.
        StartSupport.waitUntil("the comment", () -> shows(comments, "很实用") && "1".equals(text(comments, R.id.liuyannum)));
        return comments;
    }

    /** A comment is liked and a new one posted for the announcement. */
    @Test
    public void commentIsLikedAndPosted() throws Exception {
        portal.reply(AU + "announcementMsg_addPrise.action", "{}");
        portal.reply(AU + "announcementMsg_saveReply.action", "{\"msg\":{\"htmlDocMessageId\":\"m2\",\"messageContent\":\"收到\"}}");
        Activity comments = openComments();
        comments.findViewById(R.id.dianzan).performClick();
        // The like is sent with the comment's htmlDocMessageId m1 as keyword.
        assertTrue(StartSupport.waitForRequest(portal, AU + "announcementMsg_addPrise.action").query.contains("keyword=m1"));
        // The like count is raised on the client: priseNum 2 plus this like gives 3.
        assertEquals("3", text(comments, R.id.dianzannum));

        comments.findViewById(R.id.liuyanedit).performClick();
        ((EditText) comments.findViewById(R.id.liuyanedittext)).setText("收到");
        comments.findViewById(R.id.detail_fasong).performClick();
        PortalServer.Request sent = StartSupport.waitForRequest(portal, AU + "announcementMsg_saveReply.action");
        // Message and document id travel form-encoded in the body, so the body is decoded before
        // the checks.
        assertTrue(decoded(sent.body()).contains("message=收到"));
        assertTrue(decoded(sent.body()).contains("keyword=41"));
        // The count goes from the 1 loaded by openComments to 2 once the save succeeds.
        StartSupport.waitUntil("the new count", () -> "2".equals(text(comments, R.id.liuyannum)));
        assertEquals("留言成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Without a login the comment is refused with a hint. */
    @Test
    public void commentNeedsLogin() throws Exception {
        // Logged out: no stored token or user, in the preferences or their backup.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".macfamily/backup.properties").delete();
        // Reset after the stored login has been removed, so the screen below opens with no
        // logged-in user.
        StartSupport.resetAppState();
        Activity comments = openComments();
        comments.findViewById(R.id.liuyanedit).performClick();
        ((EditText) comments.findViewById(R.id.liuyanedittext)).setText("收到");
        comments.findViewById(R.id.detail_fasong).performClick();
        assertEquals("登陆后才能留言哦！", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the client; no saveReply request reaches the server.
        assertNull(portal.last(AU + "announcementMsg_saveReply.action"));
    }

    /** A body that can't be fetched shows the error text. */
    @Test
    public void failedBodyShowsError() {
        // The body download fails with status 550; the page must show its own error text rather
        // than the server's message.
        portal.fail("bcazj/resources/download/html/41.json", 550, "文件不存在");
        portal.reply(AU + "announcementMsg_queryMessageCount.action", "{\"total\":\"0\"}");
        portal.reply(AU + "announcementMsg_queryMessageByDocID.action", "{\"list\":[],\"total\":\"0\"}");
        Intent intent = new Intent(app, PubNoticeDetailActivity.class);
        // The detail screen is opened directly with these keys, which are used as they stand; the
        // id is passed as a long.
        intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", 41L);
        intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", "年度体检安排");
        intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", "html/41.json");
        Activity page = StartSupport.open(intent);
        WebView body = page.findViewById(R.id.html_doc_web);
        StartSupport.waitUntil("the error", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("获取内容出错"));
    }

    /** The inbox badges unread messages by type; a type lists its messages. */
    @Test
    public void inboxListsMessagesOfAType() throws Exception {
        // Only type A has unread messages, so the only badge reads 2.
        portal.reply(AU + "personalsetupservice_queryUserSuperTypeMessageCount.action", "{\"sortMessageCount\":{\"A\":2,\"B\":0,\"C\":0}}");
        portal.reply(AU + "personalsetupservice_queryUserMessagesByType.action", "{\"message\":[{\"userMessageId\":7,"
                + "\"isReaded\":\"N\",\"messageSubject\":\"您的请假申请已通过\",\"superTaskType\":\"A\",\"taskType\":\"A\"}]}");
        Activity inbox = StartSupport.open(new Intent(app, NoticeActivity.class));
        StartSupport.waitUntil("the badge", () -> shows(inbox, "2"));
        // This row lists type A; the query checked below must carry messageType=A.
        inbox.findViewById(R.id.banlilinear).performClick();

        Intent next = StartSupport.nextStarted(inbox);
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity messages = StartSupport.open(next);
        StartSupport.waitUntil("the message", () -> shows(messages, "您的请假申请已通过"));
        assertTrue(portal.last(AU + "personalsetupservice_queryUserMessagesByType.action").query.contains("messageType=A"));
    }

    /** Unread salary messages are badged on the salary row, not on the convenience row. */
    @Test
    public void salaryBadgeSitsOnTheSalaryRow() {
        // Only type C has unread messages; the next two checks pin its badge to the salary row.
        portal.reply(AU + "personalsetupservice_queryUserSuperTypeMessageCount.action", "{\"sortMessageCount\":{\"A\":0,\"B\":0,\"C\":3}}");
        Activity inbox = StartSupport.open(new Intent(app, NoticeActivity.class));
        StartSupport.waitUntil("the badge", () -> shows(inbox, "3"));
        assertTrue(StartSupport.visibleTexts(inbox.findViewById(R.id.salarylinear)).contains("3"));
        assertFalse(StartSupport.visibleTexts(inbox.findViewById(R.id.bianlilinear)).contains("3"));
    }

    /** The policy menus are listed and one opens its page. */
    @Test
    public void policyMenuOpensItsPage() {
        // menuWebUrl is relative; the page opened must be the portal address plus /bcazj/ plus
        // that path.
        portal.reply("bcazj/party/policyAnnounce_queryUnionMenu.action", "{\"webMenuList\":[{\"menuNo\":\"P1\","
                + "\"menuName\":\"生育津贴政策\",\"menuWebUrl\":\"party/policy/birth.jsp\"}]}");
        Activity policy = StartSupport.open(new Intent(app, PolicyActivity.class));
        StartSupport.waitUntil("the policy", () -> shows(policy, "生育津贴政策"));
        RecyclerView rows = policy.findViewById(R.id.recyclerview);
        // getChildAt(0) is the first row laid out, which is the single policy menu.
        rows.getChildAt(0).performClick();

        Intent page = StartSupport.nextStarted(policy);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(portal.address() + "/bcazj/party/policy/birth.jsp", page.getStringExtra("url"));
    }

    /** The weather page is the user's city's. */
    @Test
    public void weatherShowsTheUsersCity() {
        // The city code is written into the stored login user before the screen opens, because the
        // page URL is built from it.
        LoginUser user = AppUtil2.getLoginUser(app);
        user.setCityCode("101230201");
        AppUtil2.saveLoginUser(app, user);
        Activity weather = StartSupport.open(new Intent(app, WeatherActivity.class));
        WebView page = weather.findViewById(R.id.webview_weather);
        // The URL loaded has the city code set above as its file name.
        assertEquals("http://wx.weather.com.cn/mweather/101230201.shtml", shadowOf(page).getLastLoadedUrl());
    }

    /** The road conditions page is the one the server names. */
    @Test
    public void roadConditionsLoadTheServersPage() {
        // The road page URL points back at the portal server, so the screen loads exactly what the
        // server returned.
        String road = portal.address() + "/road/today.html";
        portal.reply(AU + "queryRoadConditionUrl.action", "{\"roadConditionUrl\":\"" + road + "\"}");
        Activity roads = StartSupport.open(new Intent(app, RoadConditionActivity.class));
        WebView page = roads.findViewById(R.id.webview_weather);
        // The URL comes from the server reply, so the test waits for it to be loaded.
        StartSupport.waitUntil("the road page", () -> road.equals(shadowOf(page).getLastLoadedUrl()));
        PortalServer.Request request = portal.last(AU + "queryRoadConditionUrl.action");
        // The URL lookup is a POST carrying the stored login token in a "token" header.
        assertEquals("POST", request.method);
        assertEquals("notice-token", request.header("token"));
    }
}

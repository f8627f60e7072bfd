/*
 * Robolectric tests drive the main screen of a logged-in user against a PortalServer that answers
 * each path with the JSON given to reply and records the requests it gets. setUp resets the app
 * state, starts the server and stores the token "main-token", and tearDown stops the server. Each
 * test registers its replies, opens MainActivity, clicks tabs, rows and buttons, and polls with
 * StartSupport until the expected texts, requests or started intents appear. Some tests feed
 * activity results back with Robolectric shadows to check what the screen does on return. These
 * include the signature pad's result and the sign detail's result code.
 */
package com.valnovo.macfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.MyMenuActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.SignDetailActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen of a logged-in user, its feed, menus, to-dos, approvals and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainScreenTest {

    /**
     * A new server for each test, so replies and recorded requests never carry over between tests.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // The state is reset before the login is stored, so each test begins alike.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("main-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * visibleTexts gives a collection, so only a whole text matches. For example, "2" does not
     * match "12".
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * The one-element array lets the polling lambda hand back the intent it found. Locals that the
     * lambda captures cannot be reassigned.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** The home feed lists the news the server sends, and the ticker the unread messages. */
    @Test
    public void homeFeedShowsTheServersNews() {
        portal.reply("bcazj/au/announcement_queryNewHtmlDocByMenuNo.action", "{\"data\":[{\"htmlDocId\":7,"
                + "\"htmlTitle\":\"食堂菜单更新通知\",\"menuNo\":\"A-MCEG\",\"source\":\"行政部\"}]}");
        // The JSON escape \n puts a newline in the second subject. The ticker joins the subjects
        // with four spaces and shows that newline as a space.
        portal.reply("question/openApiToken/queryUserMessage", "{\"data\":{\"list\":[{\"messageSubject\":\"薪资单已发放\"},"
                + "{\"messageSubject\":\"体检\\n通知\"}]}}");
        MainActivity main = openMain();
        // The rows live in the ListView wrapped by the pull-to-refresh view.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.topPubnoticeList)).getRefreshableView();
        // The row is looked for in the list's own rows, wherever the header leaves it on screen.
        StartSupport.waitUntil("the news", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built with getView and no view to reuse, so its texts are read even
                // when it is off screen.
                if (StartSupport.visibleTexts(list.getAdapter().getView(i, null, list)).contains("食堂菜单更新通知")) {
                    return true;
                }
            }
            return false;
        });
        // The news request carries the stored token in its "token" header.
        assertEquals("main-token", portal.last("bcazj/au/announcement_queryNewHtmlDocByMenuNo.action").header("token"));
        StartSupport.waitUntil("the ticker", () -> shows(main, "薪资单已发放    体检 通知"));
    }

    /** A user who is not logged in opens a news row's notice, and no view log is sent for it. */
    @Test
    public void loggedOutUserOpensANewsNoticeWithoutAViewLog() throws Exception {
        // Logged out: no stored token or user, in the preferences or their backup.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // The backup file in external storage is deleted as well. Then resetAppState runs, so
        // nothing restores the login.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".macfamily/backup.properties").delete();
        StartSupport.resetAppState();
        portal.reply("bcazj/au/announcement_queryNewHtmlDocByMenuNo.action", "{\"data\":[{\"htmlDocId\":7,"
                + "\"htmlTitle\":\"食堂菜单更新通知\",\"menuNo\":\"A-MCEG\",\"source\":\"行政部\"}]}");
        MainActivity main = openMain();
        // The news request is awaited before the row is clicked.
        StartSupport.waitForRequest(portal, "bcazj/au/announcement_queryNewHtmlDocByMenuNo.action");
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.topPubnoticeList)).getRefreshableView();
        // Positions count header rows, so getHeaderViewsCount() is the first news row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent notice = waitForStart(main);
        assertEquals(PubNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The notice's title goes in an extra whose key carries a different package name from the
        // app's.
        assertEquals("食堂菜单更新通知", notice.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title"));
        // Settling lets any view-log request go out before the test checks that none did.
        StartSupport.settle();
        assertNull(portal.last("question/openApiToken/insertHrViewLog"));
    }

    /** The home grid opens a menu's screen, and "更多" lets the user add a menu and save. */
    @Test
    public void menusOpenTheirScreensAndMyAppsAreSaved() {
        // The home grid holds the single menu M0022, and the grid adds a 更多 cell itself.
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0022\",\"menuName\":\"个人信息\","
                + "\"appPathKey\":\"M0022\",\"isAccess\":\"Y\",\"level\":1}]}");
        // All menus group G1 holds M0022 and M0011. Only M0011 is not yet among the user's menus.
        portal.reply("bcazj/au/queryAllWelcomeMenus.action", "{\"menus\":[{\"menuNo\":\"G1\",\"menuName\":\"人事服务\",\"level\":2,"
                + "\"subMenus\":[{\"menuNo\":\"M0022\",\"menuName\":\"个人信息\",\"appPathKey\":\"M0022\",\"level\":1},"
                + "{\"menuNo\":\"M0011\",\"menuName\":\"加班申请\",\"appPathKey\":\"M0011\",\"level\":1}]}]}");
        portal.reply("bcazj/au/updateWelcomeUserMenus.action", "{\"success\":true}");
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.menu_recycler_view);
        StartSupport.waitUntil("the menu grid", () -> shows(main, "个人信息") && shows(main, "更多"));

        StartSupport.tapCell(grid, "个人信息");
        assertEquals(PersonInfoActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        StartSupport.tapCell(grid, "更多");
        Activity myMenus = StartSupport.open(waitForStart(main));
        assertTrue(myMenus instanceof MyMenuActivity);
        StartSupport.waitUntil("all menus", () -> shows(myMenus, "加班申请"));

        // The first tap on edit_btn enters edit mode; the second tap below saves.
        myMenus.findViewById(R.id.edit_btn).performClick();
        RecyclerView all = myMenus.findViewById(R.id.all_menu_recycler_view);
        // Edit mode is ready once the all-menus list shows three children. The third child's
        // button adds 加班申请.
        StartSupport.waitUntil("edit mode", () -> all.getChildCount() == 3);
        all.getChildAt(2).findViewById(R.id.btn).performClick();
        myMenus.findViewById(R.id.edit_btn).performClick();
        StartSupport.waitForRequest(portal, "bcazj/au/updateWelcomeUserMenus.action");

        // The saved list holds the user's menus in order.
        JSONArray saved = JSON.parseObject(portal.last("bcazj/au/updateWelcomeUserMenus.action").body()).getJSONArray("userMenus");
        assertEquals(2, saved.size());
        assertEquals("M0011", saved.getJSONObject(1).getString("menuNo"));
        // M0011 comes second with itemNo 2, so itemNo counts from 1.
        assertEquals(2, (int) saved.getJSONObject(1).getInteger("itemNo"));
    }

    /** The to-do tab lists the server's to-dos, each with the count its own request returns. */
    @Test
    public void todoTabShowsItemsWithTheirCounts() {
        // The item's id 31 is sent with the count request for its badgeUrl.
        portal.reply("question/openApi/listToDo", "{\"data\":[{\"id\":\"31\",\"bizTitle\":\"待审批加班单\","
                + "\"bizDesc\":\"请尽快处理\",\"badgeUrl\":\"/ot/count\"}]}");
        portal.reply("question/openApi/requestGetCount", "{\"data\":3}");
        MainActivity main = openMain();
        main.findViewById(R.id.tab_todo).performClick();
        // The "3" shown is the data of the count reply.
        StartSupport.waitUntil("the to-do card", () -> shows(main, "待审批加班单") && shows(main, "3"));
        assertTrue(portal.last("question/openApi/requestGetCount").query.contains("id=31"));
    }

    /**
     * The 签核 tab lists pending and done items and counts the pending ones on its badge. A pending row
     * opens its detail: the comment and a signature approve it, the detail moves on to the next order and
     * closes after it, and the pending page reloads. The search button opens the search.
     */
    @Test
    public void signTabListsPendingAndDoneItems() {
        // Both pending paths are kept to reply with empty lists later.
        String pendingPath = "bcazj/workflow/workFlow_queryActiveOrderBySignUser.action";
        String overtimePath = "bcazj/hr/overWork_queryStaySign.action";
        portal.reply(pendingPath, "{\"wfOrderList\":[{\"orderNo\":\"W1\",\"orderId\":\"O1\","
                + "\"currentTaskName\":\"课长签核\",\"formName\":\"请假申请单\"}]}");
        // With one workflow order and one overtime order pending, the badge shows 2.
        portal.reply(overtimePath, "{\"signTasks2\":[{\"orderNo\":\"W3\",\"signType\":\"2\",\"siteNo\":\"S1\","
                + "\"currentTaskName\":\"经理签核\",\"formName\":\"加班申请单\"}]}");
        portal.reply("bcazj/workflow/workFlow_queryOrderBySignedUser.action", "{\"total\":1,\"wfOrderList\":[{\"orderNo\":\"W2\","
                + "\"status\":\"2\",\"currentTaskName\":\"已结案\",\"formName\":\"出差申请单\"}]}");
        portal.reply("bcazj/workflow/workFlow_queryOrderInfoById.action", "{\"wfOrder\":{\"orderNo\":\"W1\",\"orderId\":\"O1\","
                + "\"orderContext\":\"{}\",\"orderData\":\"<p>请假三天</p>\",\"currentTask\":{\"taskId\":\"T1\"}}}");
        // An empty signature reply means none is stored, so approving opens the signature pad.
        portal.reply("bcazj/workflow/workFlow_getEmpSignature.action", "{}");
        portal.reply("bcazj/workflow/workFlow_updateEmpSignature.action", "{\"success\":true}");
        portal.reply("bcazj/workflow/workFlow_completeTask.action", "{\"success\":true}");
        MainActivity main = openMain();
        main.findViewById(R.id.tab_sign).performClick();
        StartSupport.waitUntil("the pending items and their count on the badge",
                () -> shows(main, "请假申请单") && shows(main, "加班申请单") && shows(main, "2"));

        android.widget.ListView pending = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.pull_to_refresh_checking)).getRefreshableView();
        // The first pending row sits after the header rows.
        pending.performItemClick(null, pending.getHeaderViewsCount(), 0);
        Intent detailIntent = waitForStart(main);
        // The order is passed as a JSON string in the "wfOrder" extra.
        assertTrue(detailIntent.getStringExtra("wfOrder").contains("W1"));
        SignDetailActivity detail = StartSupport.open(detailIntent);
        // The detail's order info must arrive before the comment is entered; it supplies task T1.
        StartSupport.waitForRequest(portal, "bcazj/workflow/workFlow_queryOrderInfoById.action");
        detail.findViewById(R.id.showsignIdeaBtn).performClick();
        android.widget.EditText idea = detail.findViewById(R.id.signIdeaBtn);
        assertTrue(idea.isShown());
        idea.setText("同意，请按时返岗");
        detail.findViewById(R.id.signAgree).performClick();
        // With no signature stored, the signature pad opens first; its signature is uploaded, then approved.
        Intent pad = StartSupport.nextStarted(detail);
        // The pad's result is fed back with the signature in "sinName", which is then uploaded as
        // "chomeSign".
        shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("sinName", "c2lnbg=="));
        assertEquals("c2lnbg==", JSON.parseObject(StartSupport.waitForRequest(portal,
                "bcazj/workflow/workFlow_updateEmpSignature.action").body()).getString("chomeSign"));
        // The positive button of the confirm dialog sends the approval.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject approved = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/workflow/workFlow_completeTask.action").body());
        assertEquals("T1", approved.getString("taskId"));
        // The comment typed earlier goes under vars.comments.
        assertEquals("同意，请按时返岗", approved.getJSONObject("vars").getString("comments"));

        // The detail moves on to the overtime order; 暂不处理 on the last one closes it, and the list reloads.
        assertEquals("2/2", ((android.widget.TextView) detail.findViewById(R.id.progress)).getText().toString());
        // The overtime order W3 loads as a URL with overTimeNo, not as order info.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl().contains("overTimeNo=W3"));
        // Moving to the next order hides the comment box and clears it.
        assertTrue(!idea.isShown() && idea.getText().length() == 0);
        detail.findViewById(R.id.next).performClick();
        assertTrue(detail.isFinishing());
        // The pending replies are emptied before the result reaches main, so the reload gets no
        // items.
        portal.reply(pendingPath, "{\"wfOrderList\":[]}");
        portal.reply(overtimePath, "{\"signTasks2\":[]}");
        // main receives the detail's own result code, which triggers the reload.
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        StartSupport.waitUntil("the reloaded empty list", () -> !shows(main, "请假申请单") && !shows(main, "2"));

        // checked_view switches the tab to the done list.
        main.findViewById(R.id.checked_view).performClick();
        StartSupport.waitUntil("the done item", () -> shows(main, "出差申请单"));
        main.findViewById(R.id.search_edit).performClick();
        assertEquals(com.valnovo.macfamily.activity.SignSearchActivity.class.getName(),
                waitForStart(main).getComponent().getClassName());
    }

    /** When a done item's detail returns OK, the done list reloads and shows each item once. */
    @Test
    public void doneListReloadsEachItemOnceAfterADetail() {
        // The done path is kept to compare the request after the reload with the first one.
        String donePath = "bcazj/workflow/workFlow_queryOrderBySignedUser.action";
        // The rows are sorted by create date, so the done item carries one as the server's do.
        portal.reply(donePath, "{\"total\":1,\"wfOrderList\":[{\"orderNo\":\"W2\",\"status\":\"2\","
                + "\"createDate\":\"2024-05-06T10:00:00\",\"currentTaskName\":\"已结案\",\"formName\":\"出差申请单\"}]}");
        MainActivity main = openMain();
        main.findViewById(R.id.tab_sign).performClick();
        main.findViewById(R.id.checked_view).performClick();
        StartSupport.waitUntil("the done item", () -> shows(main, "出差申请单"));
        android.widget.ListView done = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.pull_to_refresh_checked)).getRefreshableView();
        done.performItemClick(null, done.getHeaderViewsCount(), 0);
        Intent detail = waitForStart(main);
        // The first recorded request is kept; a new object at the same path shows that the reload
        // happened.
        PortalServer.Request firstLoad = portal.last(donePath);

        // A RESULT_OK from the detail makes main reload the done list.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, null);
        StartSupport.waitUntil("the reload", () -> portal.last(donePath) != firstLoad);
        StartSupport.settle();
        // The reloaded list shows the item once, so the reload replaced the rows instead of adding
        // to them.
        assertEquals(1, java.util.Collections.frequency(StartSupport.visibleTexts(done), "出差申请单"));
    }

    /** Logging out on the "me" tab ends the session and shows the login screen. */
    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        portal.reply("bcazj/au/logout.action", "{\"success\":true}");
        MainActivity main = openMain();
        // The "me" tab needs to settle before its logout button is clicked.
        main.findViewById(R.id.tab_person).performClick();
        StartSupport.settle();
        main.findViewById(R.id.logoutBtn).performClick();
        Intent next = waitForStart(main);

        // The logout request still carries the session's token.
        assertEquals("main-token", portal.last("bcazj/au/logout.action").header("token"));
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        int[] login = new int[1];
        // After logout the login check reports -1.
        AppUtil2.checkLogin(main, value -> login[0] = value);
        assertEquals(-1, login[0]);
    }
}

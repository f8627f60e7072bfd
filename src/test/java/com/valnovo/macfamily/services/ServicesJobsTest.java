/*
 * Robolectric tests drive the certificate, parcel, dormitory and training-credit screens in the
 * zh-rCN locale against a local PortalServer that answers each path with canned JSON and records
 * every request. Each test registers its replies first, then reaches a screen through the home
 * menu grid, the home fragment's menu handler or a direct intent. It then follows each started
 * intent with StartSupport.open, waits for requests and shown texts, and checks them. The parcel
 * tests also drive pull-to-refresh paging through touch events and the fragment's pull-up handler,
 * including a failed page and a screen destroyed before its reply is handled.
 */
package com.valnovo.macfamily.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.DormitoryActivity;
import com.valnovo.macfamily.activity.EducationScoreActivity;
import com.valnovo.macfamily.activity.ExpressDetailActivity;
import com.valnovo.macfamily.activity.ExpressInfoActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.OpenPDFBySrcActivity;
import com.valnovo.macfamily.activity.ProveOpenActivity;
import com.valnovo.macfamily.activity.ProveOpenDetailActivity;
import com.valnovo.macfamily.activity.fragment.ExpressInfoFragment;
import com.valnovo.macfamily.activity.fragment.MainFragment;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Certificates, parcels, dormitory, training credits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ServicesJobsTest {

    /**
     * Path of the home menu request; tapMenu answers it so the grid shows exactly the one menu a
     * test needs.
     */
    private static final String MENUS = "bcazj/au/queryWelcomeUserMenus.action";
    private PortalServer portal;

    /**
     * Each test starts from reset app state, a new server and a stored login token; the dormitory
     * test checks that this token reaches the server in the token header.
     */
    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("svcA-token");
    }

    @After
    public void tearDown() {
        // Runs after a failing test as well, so the server is stopped either way.
        portal.stop();
    }

    private static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it finds, since a lambda may not
        // assign to a local variable; the check is repeated until nextStarted gives a non-null
        // intent.
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    private Intent tapMenu(String menuNo, String name) {
        // The reply lists one level-1 menu with isAccess Y and its menuNo reused as appPathKey;
        // tapMenu("M0015", name), for example, makes the grid show only that cell.
        portal.reply(MENUS, "{\"menus\":[{\"menuNo\":\"" + menuNo + "\",\"menuName\":\"" + name + "\",\"appPathKey\":\""
                + menuNo + "\",\"isAccess\":\"Y\",\"level\":1}]}");
        MainActivity main = openMain();
        // The grid fills only after the menu reply is handled, so the label is waited for before
        // the cell is tapped.
        StartSupport.waitUntil("the menu grid", () -> shows(main, name));
        StartSupport.tapCell((RecyclerView) main.findViewById(R.id.menu_recycler_view), name);
        return waitForStart(main);
    }

    private static Intent fromHome(String menu) {
        MainActivity main = openMain();
        ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).onMenuItemClick(menu);
        return waitForStart(main);
    }

    private static void tapRow(Activity activity, int listId) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        // Header views take the first positions of a ListView, so the first data row sits at
        // getHeaderViewsCount(); with one header, the click goes to row 1 with position 1 and id
        // 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** The certificate menu lists the applications; a row opens it read-only; its link fetches the notice PDF; a new one needs a type. */
    @Test
    public void certificateMenuListsApplicationsAndOpensOne() {
        portal.reply("bcazj/hr/certificateApply_queryCertificateApply.action", "{\"cerBs\":[{\"certificateApplyHId\":11,"
                + "\"certificateApplyBId\":12,\"certificateFormNo\":\"ZM2024001\",\"certificateApplyStatus\":\"1\","
                + "\"certificateTypeDesc\":\"在职证明\",\"applyEmpNo\":\"F1234567\",\"applyEmpName\":\"王小明\","
                + "\"applyDate\":\"2024-05-01T08:00:00\",\"totalCount\":1}]}");
        // Replies for the type list and the current user are set before any screen opens, because
        // the list and detail screens ask for them as they start.
        portal.reply("bcazj/hr/certificateApply_queryColumnDescBySiteno.action", "{\"types\":[]}");
        portal.reply("bcazj/au/queryUser.action", "{\"loginUserInfo\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\","
                + "\"mobilePhone\":\"13800000000\"}}");
        Intent prove = tapMenu("M0021", "证明开立");
        assertEquals(ProveOpenActivity.class.getName(), prove.getComponent().getClassName());

        Activity list = StartSupport.open(prove);
        StartSupport.waitForRequest(portal, "bcazj/hr/certificateApply_queryCertificateApply.action");
        StartSupport.waitUntil("the application", () -> shows(list, "ZM2024001"));
        // The row is expected to join employee number and name with a hyphen and to show status 1
        // as the confirm label.
        assertTrue(shows(list, "F1234567-王小明") && shows(list, "确认") && shows(list, "在职证明"));

        tapRow(list, R.id.proveopen_list);
        Intent detail = StartSupport.nextStarted(list);
        assertEquals(ProveOpenDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity form = StartSupport.open(detail);
        // The detail form spaces the hyphen, unlike the list row, and also shows the mobile number
        // from the user reply.
        StartSupport.waitUntil("the applicant", () -> shows(form, "F1234567 - 王小明"));
        assertTrue(shows(form, "ZM2024001") && shows(form, "在职证明") && shows(form, "确认") && shows(form, "13800000000"));

        // The PDF link starts a viewer screen; the reply is registered before that screen opens,
        // so its fetch gets a 200 with a minimal PDF body.
        form.findViewById(R.id.text_pdf).performClick();
        Intent pdf = StartSupport.nextStarted(form);
        assertEquals(OpenPDFBySrcActivity.class.getName(), pdf.getComponent().getClassName());
        String notice = "bcazj/resources/download/jcsc/ccf/certificatePDF/certificateDiscussion.pdf";
        portal.reply(notice, 200, "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n");
        StartSupport.open(pdf);
        // Only the download request is checked, not how the viewer shows the file.
        StartSupport.waitForRequest(portal, notice);

        // A new request with a reason but no type chosen is refused, and nothing is sent.
        org.robolectric.Shadows.shadowOf(list).clickMenuItem(R.id.menu_item_new_qingjia);
        // The options menu item on the list screen starts a blank form, taken with nextStarted
        // right after the click.
        Activity blank = StartSupport.open(StartSupport.nextStarted(list));
        // The form's buttons carry their words.
        assertEquals("保存", ((android.widget.Button) blank.findViewById(R.id.save_btn)).getText().toString());
        assertEquals("提交", ((android.widget.Button) blank.findViewById(R.id.submit_btn)).getText().toString());
        assertEquals("选择", ((android.widget.Button) blank.findViewById(R.id.detail_yuanyintxt)).getText().toString());
        ((android.widget.EditText) blank.findViewById(R.id.detail_yuanyin)).setText("办理签证");
        // Saving with a reason but no type must raise a dialog with the type prompt instead of
        // posting the form.
        blank.findViewById(R.id.save_btn).performClick();
        assertTrue(StartSupport.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("请选择证明类别！"));
        // A null from last means no insert request was recorded at all.
        assertEquals(null, portal.last("bcazj/hr/certificateApply_insertCashgiftApply.action"));
    }

    /** The parcels module lists the parcels by page; a row opens the parcel's details. */
    @Test
    public void parcelsListOpensTheDetail() {
        portal.reply("bcazj/au/employeeSearch_queryExpressInfoForInit.action", "{\"total\":1,\"expressInfos\":[{"
                + "\"expressOrderNo\":\"SF100200300\",\"expressCompanyName\":\"顺丰速运\",\"createDate\":\"2024-06-03T10:00:00\","
                + "\"takenAddress\":\"北门收发室\",\"expressTypeDesc\":\"文件\",\"pieceNumber\":2,\"senderName\":\"张三\","
                + "\"receiverName\":\"王小明\",\"receiverDept\":\"设备课\",\"isEnable\":\"N\"}]}");
        Intent express = fromHome("kuaidi");
        assertEquals(ExpressInfoActivity.class.getName(), express.getComponent().getClassName());

        Activity list = StartSupport.open(express);
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryExpressInfoForInit.action");
        // The first load asks for page 1 with 10 rows per page; the paging tests below build on
        // this page size.
        assertTrue(sent.query.contains("page=1") && sent.query.contains("pageSize=10"));
        StartSupport.waitUntil("the parcel", () -> shows(list, "SF100200300"));
        // createDate 2024-06-03T10:00:00 is expected as 2024年06月03日, and isEnable N as the
        // unsigned status text.
        assertTrue(shows(list, "顺丰速运") && shows(list, "2024年06月03日") && shows(list, "未簽收"));

        tapRow(list, R.id.express_list);
        Intent detail = StartSupport.nextStarted(list);
        assertEquals(ExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity parcel = StartSupport.open(detail);
        // Settling lets the detail screen bind the row's data before its texts are read.
        StartSupport.settle();
        assertTrue(shows(parcel, "SF100200300") && shows(parcel, "北门收发室") && shows(parcel, "文件") && shows(parcel, "2")
                && shows(parcel, "张三") && shows(parcel, "设备课") && shows(parcel, "未簽收"));
    }

    /** Pulling the parcels down empties the list at once; a layout before page one is back shows no rows, then the reload. */
    @Test
    public void parcelsPulledDownLayOutWhileReloading() {
        String key = "bcazj/au/employeeSearch_queryExpressInfoForInit.action";
        portal.reply(key, "{\"total\":11,\"expressInfos\":[{\"expressOrderNo\":\"SF100200300\","
                + "\"expressCompanyName\":\"顺丰速运\",\"createDate\":\"2024-06-03T10:00:00\",\"isEnable\":\"N\"}]}");
        Activity parcels = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), ExpressInfoActivity.class));
        StartSupport.waitUntil("the parcel", () -> shows(parcels, "SF100200300"));
        PullToRefreshListView pull = (PullToRefreshListView) parcels.findViewById(R.id.express_list);
        ListView rows = pull.getRefreshableView();

        // The finger goes down near the top, then moves down in ten steps of a twelfth of the
        // view's height; with a height of 1200 it ends 1000 px lower, far enough that the list
        // must be refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 50, 10 + step * pull.getHeight() / 12, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, 10 + 10 * pull.getHeight() / 12, 0));
        assertTrue(pull.isRefreshing());
        // The list is laid out again, a pixel shorter, before the reply is handled.
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() - 1);

        // Only header and footer views remain, so no old parcel rows are laid out while the reload
        // is pending.
        assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getCount());
        StartSupport.waitUntil("the reloaded parcel", () -> shows(parcels, "SF100200300"));
        // Two page-1 requests: the first load and the pull-down reload.
        assertEquals(2, portal.requests().stream().filter(r -> r.path.endsWith(key) && r.query.contains("page=1")).count());
    }

    /** A next page of parcels that fails to load is asked for again on the next pull-up, not skipped. */
    @Test
    public void parcelsPageThatFailedIsAskedForAgain() {
        String key = "bcazj/au/employeeSearch_queryExpressInfoForInit.action";
        // total 11 with 10 rows per page leaves a page 2 to come, which a pull-up asks for.
        portal.reply(key, "{\"total\":11,\"expressInfos\":[{\"expressOrderNo\":\"SF100200300\","
                + "\"expressCompanyName\":\"顺丰速运\",\"createDate\":\"2024-06-03T10:00:00\",\"isEnable\":\"N\"}]}");
        FragmentActivity parcels = StartSupport.open(fromHome("kuaidi"));
        StartSupport.waitUntil("the parcel", () -> shows(parcels, "SF100200300"));
        ExpressInfoFragment list = (ExpressInfoFragment) parcels.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // From here this path answers 500, so the pull-up's page-2 request fails.
        portal.fail(key, 500, "網絡異常");
        list.onPullUpToRefresh(null);
        // A count of 2 is the first load plus the failed page; settling then lets the failure be
        // handled before the next pull-up.
        StartSupport.waitUntil("the failed page", () -> portal.requests().stream().filter(r -> r.path.endsWith(key)).count() == 2);
        StartSupport.settle();
        list.onPullUpToRefresh(null);
        // The third request must still ask for page 2, so a failed page does not move the page
        // counter on.
        StartSupport.waitUntil("the page asked again", () -> portal.requests().stream().filter(r -> r.path.endsWith(key)).count() == 3);

        assertTrue(portal.last(key).query, portal.last(key).query.contains("page=2"));
    }

    /** A last page of parcels that comes after the user has left the list is dropped with the screen. */
    @Test
    public void parcelsLastPageAnsweredAfterTheListIsLeftIsDropped() {
        String key = "bcazj/au/employeeSearch_queryExpressInfoForInit.action";
        // total 2 with one row shown leaves more to fetch, so the pull-up sends a second request.
        portal.reply(key, "{\"total\":2,\"expressInfos\":[{\"expressOrderNo\":\"SF100200300\","
                + "\"expressCompanyName\":\"顺丰速运\",\"createDate\":\"2024-06-03T10:00:00\",\"isEnable\":\"N\"}]}");
        ActivityController<ExpressInfoActivity> parcels = Robolectric.buildActivity(ExpressInfoActivity.class).setup();
        StartSupport.waitUntil("the parcel", () -> shows(parcels.get(), "SF100200300"));
        ExpressInfoFragment list = (ExpressInfoFragment) parcels.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        list.onPullUpToRefresh(null);
        // The screen is torn down before the pull-up's reply can be handled.
        parcels.pause().stop().destroy();
        StartSupport.waitUntil("the last page", () -> portal.requests().stream().filter(r -> r.path.endsWith(key)).count() == 2);
        // No assertion follows: the test passes as long as handling the late reply for the
        // destroyed screen throws nothing while the looper settles.
        StartSupport.settle();
    }

    /** The dormitory module lists the user's stays with their fees. */
    @Test
    public void dormitoryShowsTheFees() {
        // Whole-number prices 10 and 200 are expected as 10.0元 and 200.0元, while 12.5 and 30.25
        // keep their digits.
        portal.reply("bcazj/au/employeeSearch_queryEmpDormitories.action", "{\"dormitories\":[{\"dormId\":5,"
                + "\"waterPrice\":12.5,\"electriPrice\":30.25,\"managePrice\":10,\"stayPrice\":200}]}");
        Intent dorm = fromHome("zhusu");
        assertEquals(DormitoryActivity.class.getName(), dorm.getComponent().getClassName());

        Activity rooms = StartSupport.open(dorm);
        assertEquals("svcA-token", StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryEmpDormitories.action").header("token"));
        StartSupport.waitUntil("the fees", () -> shows(rooms, "30.25元"));
        assertTrue(shows(rooms, "12.5元") && shows(rooms, "10.0元") && shows(rooms, "200.0元"));
        // The title is read in the zh-rCN locale set on the class.
        assertEquals("住宿信息", rooms.getTitle().toString());
    }

    /** The credits menu shows the year's totals and the special scores. */
    @Test
    public void trainingCreditsShowTheScores() {
        // totalStatus 1 and zzStatus 0 are expected as the two status labels checked below, dabiao
        // 85.5 as 85.5%, and each special score as creditInfo(creditNo) beside its value.
        portal.reply("bcazj/au/employeeSearch_queryEducationScore.action", "{\"eduScore\":{\"totalStatus\":\"1\",\"dabiao\":85.5,"
                + "\"zzStatus\":\"0\",\"specialScores\":[{\"creditInfo\":\"安全培训\",\"creditNo\":\"S01\",\"specialScore\":3.0}]}}");
        Intent credits = tapMenu("M0015", "学分查询");
        assertEquals(EducationScoreActivity.class.getName(), credits.getComponent().getClassName());

        Activity scores = StartSupport.open(credits);
        StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryEducationScore.action");
        StartSupport.waitUntil("the scores", () -> shows(scores, "85.5%"));
        assertTrue(shows(scores, "达标") && shows(scores, "可修") && shows(scores, "安全培训(S01)") && shows(scores, "3.0"));
    }
}

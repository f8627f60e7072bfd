/*
 * Drives the social-insurance, insurance-transfer and my-articles screens under Robolectric
 * against a local portal server that answers each action path with a canned JSON reply and records
 * every request it gets. Each test registers its replies first. It then reaches a screen through a
 * menu key, a menu action or a direct intent, takes the started intent and opens it, and checks
 * visible texts, toasts and the requests the screen sent. setUp resets the app, starts the server
 * and stores a login token, and only then opens MainActivity, from which the screens are launched.
 * tearDown stops the server so each test starts with a fresh one.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.main.employeService.activity.ContributeMineActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeThemeActivity;
import com.valnovo.macfamily.main.employeService.activity.IwantContributeActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceTransferActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceTransferListActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.MenuNavigator;
import com.valnovo.macfamily.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Date;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Social-insurance records, insurance transfer and my articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsuranceJobsTest {

    /**
     * Column-description lookup path; the pension test uses it for the paid-up month and the
     * transfer test for the transfer-type options, so each test sets the reply that suits its
     * screen.
     */
    private static final String COLUMNS = "bcazj/hr/certificateApply_queryColumnDesc.action";
    private PortalServer portal;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the server and login so that nothing stored by an earlier test is
        // still around when this test's login and MainActivity are set up.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("ins-token");
        // Opened after the token is stored, so screens started from main run as a logged-in user.
        main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Reads the texts StartSupport collects from the activity's whole decor view, so only what
     * sits in this activity's window counts; dialogs in their own windows are not searched.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * The one-element array lets the lambda hand out the intent it polled, because a lambda can't
     * assign a local variable; polling stops on the first non-null intent.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** The pension page shows the member's record, paid-up month and yearly history; kinds without data say so. */
    @Test
    public void insuranceRecordsAreShownByKind() {
        // The single column entry supplies the paid-up month 2024-06 that the status line quotes.
        portal.reply(COLUMNS, "{\"types\":[{\"columnValue\":\"A\",\"valueDesc\":\"2024-06\"}]}");
        // Only kind A has a record and the policy map is empty, so the other tabs have nothing to
        // show.
        portal.reply("bcazj/au/employeeSearch_queryInsurance.action", "{\"insuranceMap\":{\"A\":{\"inssort\":\"A\","
                + "\"insNo\":\"SB20150301\",\"joinsDat\":\"2015-03-01T00:00:00\",\"monthNums\":110,\"basmon\":5000.0,"
                + "\"codeal\":800.0,\"inddeal\":400.0,\"balance\":52000.5,\"insbaseMin\":3000.0,\"ynAbnor\":\"Y\","
                + "\"payHistory\":[{\"basYear\":2023,\"yearBalance\":4800.0}]}},\"insurancePolicyMap\":{}}");
        Menu menu = new Menu();
        menu.setAppPathKey("M0029");
        // Menu key M0029 goes through MenuNavigator; the test asserts that this route lands on
        // InsuranceActivity.
        new MenuNavigator(main, 1).openMenu(menu);
        Intent intent = waitForStart(main);
        assertEquals(InsuranceActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = StartSupport.open(intent);
        // Waiting on the insurance number means the record reply has been drawn before the other
        // fields are checked.
        StartSupport.waitUntil("the pension record", () -> shows(page, "SB20150301"));
        // The join date 2015-03-01T00:00:00 from the reply is shown reformatted as 2015年03月01日,
        // while months and balance appear as sent.
        assertTrue(shows(page, "2015年03月01日") && shows(page, "110") && shows(page, "52000.5"));
        // The status line joins the in-force text with the month 2024-06 from the column reply,
        // and the yearly history row shows year 2023 with 4800.0.
        assertTrue(shows(page, "在保(已缴至2024-06月份)") && shows(page, "2023") && shows(page, "4800.0"));
        PortalServer.Request asked = StartSupport.waitForRequest(portal, COLUMNS);
        // The column name may travel in the query string or in the body, so both are searched for
        // PAY_END_MONTH.
        assertTrue((asked.query + asked.body()).contains("PAY_END_MONTH"));

        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.ins_viewPager)).setCurrentItem(1, false);
        StartSupport.settle();
        assertTrue(shows(page, "暂无失业保险信息"));
    }

    /** A reply of the paid-up months without its list still loads the records. */
    @Test
    public void recordsLoadWhenTheMonthsReplyHasNoList() {
        // An empty object has no types list, which is the case this test covers.
        portal.reply(COLUMNS, "{}");
        portal.reply("bcazj/au/employeeSearch_queryInsurance.action", "{\"insuranceMap\":{\"A\":{\"inssort\":\"A\","
                + "\"insNo\":\"SB20150301\",\"monthNums\":110,\"balance\":52000.5}},\"insurancePolicyMap\":{}}");
        Menu menu = new Menu();
        menu.setAppPathKey("M0029");
        new MenuNavigator(main, 1).openMenu(menu);
        Activity page = StartSupport.open(waitForStart(main));
        // The record query is checked only after the months lookup has been answered and the
        // looper settled, so it proves the months reply lacking a list didn't stop the records
        // from loading.
        StartSupport.waitForRequest(portal, COLUMNS);
        StartSupport.settle();
        assertTrue(portal.last("bcazj/au/employeeSearch_queryInsurance.action") != null);
    }

    /** An unemployment record, with no injury record, is shown under the unemployment tab. */
    @Test
    public void unemploymentRecordIsShownUnderItsTab() {
        // Only kind B is present, with a zero balance and no other kinds.
        portal.reply("bcazj/au/employeeSearch_queryInsurance.action", "{\"insuranceMap\":{\"B\":{\"inssort\":\"B\","
                + "\"insNo\":\"SY20160401\",\"basmon\":5000.0,\"codeal\":100.0,\"inddeal\":50.0,\"insbaseMin\":3000.0,"
                + "\"balance\":0.0}},\"insurancePolicyMap\":{}}");
        Menu menu = new Menu();
        menu.setAppPathKey("M0029");
        new MenuNavigator(main, 1).openMenu(menu);
        Activity page = StartSupport.open(waitForStart(main));
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.ins_viewPager);
        // setCurrentItem is only called once the pages exist; before the adapter is set there is
        // no page 1 to move to.
        StartSupport.waitUntil("the pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem(1, false);
        StartSupport.settle();
        assertTrue(shows(page, "SY20160401"));
    }

    /** The list deletes by id; a draft pension transfer is saved with the new institution, then submitted. */
    @Test
    public void insuranceTransferIsSavedAndSubmitted() {
        // Draft record (status 0) of cross-province type 2 with attachment group AG-9; the save
        // reply echoes it with a new source institution.
        String record = "{\"insTransferId\":9,\"formNo\":\"IT001\",\"empNo\":\"F1234567\",\"insuranceType\":\"D\","
                + "\"transferType\":\"2\",\"transferTypeDesc\":\"跨省转入\",\"institutionFrom\":\"上海社保中心\","
                + "\"status\":\"0\",\"statusDesc\":\"草稿\",\"affixGroupNo\":\"AG-9\"}";
        portal.reply("bcazj/hr/insuTransfer_queryTransferRecs.action", "{\"insTransfers\":[" + record + "]}");
        portal.reply(COLUMNS, "{\"types\":[{\"columnValue\":\"1\",\"valueDesc\":\"省内转移\"},"
                + "{\"columnValue\":\"2\",\"valueDesc\":\"跨省转入\"}]}");
        portal.reply("bcazj/hr/queryAffix.action", "{\"fileInfoList\":[{\"affixId\":1,\"fileName\":\"a.jpg\","
                + "\"fileOldName\":\"a.jpg\",\"filePath\":\"/f\"}]}");
        portal.reply("bcazj/au_file/queryAffixDemand.action", "{\"fromAffixDemand\":{\"affixDemand\":\"转移联系函\"}}");
        portal.reply("bcazj/au/queryPageHintByAppKeyPath.action", "{\"pageHint\":{\"hint\":\"申请→审核→办结\"}}");
        portal.reply("bcazj/hr/insuTransfer_saveTransfer.action",
                "{\"insTransfer\":" + record.replace("上海社保中心", "杭州社保中心") + "}");
        portal.reply("bcazj/hr/insuTransfer_submitTransfer.action", "{}");
        portal.reply("bcazj/hr/insuTransfer_deleteTransferById.action", "{}");

        SystemUtil.handleMenuAction(main, "yanglao_zhuanyi", new JSONObject());
        Intent listIntent = waitForStart(main);
        assertEquals(InsuranceTransferListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = StartSupport.open(listIntent);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        StartSupport.waitUntil("the records", () -> rows.getChildCount() > 0);
        assertTrue(shows(list, "转移类别：跨省转入"));
        // The list query carries the pension insurance type D in its body.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/insuTransfer_queryTransferRecs.action").body().contains("D"));
        // a long press deletes the record by its id, and the list is asked again
        rows.getChildAt(0).performLongClick();
        // The delete only goes out after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PortalServer.Request delete = StartSupport.waitForRequest(portal, "bcazj/hr/insuTransfer_deleteTransferById.action");
        // Both the key insTransferId and the value 9 must be in the body.
        assertTrue(delete.body().contains("insTransferId") && delete.body().contains("9"));
        // Two list queries means the first load plus the reload after the delete.
        StartSupport.waitUntil("the reload", () -> portal.requests().stream()
                .filter(r -> r.path.endsWith("insuTransfer_queryTransferRecs.action")).count() == 2);
        // The reload gets the same canned list, so row 0 is again record 9 and opens its form.
        rows.getChildAt(0).performClick();
        Intent formIntent = waitForStart(list);
        assertEquals(InsuranceTransferActivity.class.getName(), formIntent.getComponent().getClassName());
        Activity form = StartSupport.open(formIntent);
        StartSupport.waitForRequest(portal, "bcazj/hr/queryAffix.action");
        StartSupport.waitUntil("the hint", () -> shows(form, "申请→审核→办结"));
        // The form shows the form number, the type's description and the employee number joined to
        // the applicant's name.
        assertTrue(shows(form, "IT001") && shows(form, "跨省转入") && shows(form, "F1234567-王小明"));

        // the cross-province transfer needs its source institution: an empty one is refused and Save stays usable
        ((EditText) form.findViewById(R.id.institution_from)).setText("");
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("转出机构名称不能为空", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the button enabled so the user can correct the field and try
        // again.
        assertTrue(form.findViewById(R.id.save_btn).isEnabled());
        ((EditText) form.findViewById(R.id.institution_from)).setText("杭州社保中心");
        form.findViewById(R.id.save_btn).performClick();
        PortalServer.Request save = StartSupport.waitForRequest(portal, "bcazj/hr/insuTransfer_saveTransfer.action");
        JSONObject sent = JSON.parseObject(save.body()).getJSONObject("insTransfer");
        // Apart from the edited institution, the id, type, insurance type and attachment group all
        // come from the loaded record.
        assertEquals(9L, (long) sent.getLong("insTransferId"));
        assertEquals("2", sent.getString("transferType"));
        assertEquals("杭州社保中心", sent.getString("institutionFrom"));
        assertEquals("D", sent.getString("insuranceType"));
        assertEquals("AG-9", sent.getString("affixGroupNo"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.submit_btn).performClick();
        PortalServer.Request submit = StartSupport.waitForRequest(portal, "bcazj/hr/insuTransfer_submitTransfer.action");
        // Submitting sends the record id 9 and state 1 in the query string, and the form then
        // closes.
        assertTrue(submit.query.contains("id=9") && submit.query.contains("state=1"));
        StartSupport.waitUntil("the form to close", form::isFinishing);
    }

    /** After a theme's contribution is handed in, my articles open; a draft of mine is deleted. */
    @Test
    public void myArticlesOpenAfterContributingAndADraftIsDeleted() {
        // Two of my articles with ids 55 and 56: 55 is in status 0 and 56 is in status 2 and
        // marked excellent; the same list answers both the records and the excellent queries.
        String list = "{\"total\":2,\"contributeUserInfoList\":[{\"userContributeId\":55,\"contributeName\":\"春日厂区\","
                + "\"empNo\":\"F1234567\",\"status\":\"0\",\"scanNum\":3},{\"userContributeId\":56,"
                + "\"contributeName\":\"夜班随笔\",\"empNo\":\"F1234567\",\"status\":\"2\",\"isExcellent\":\"Y\",\"scanNum\":9}]}";
        portal.reply("bcazj/hr/Contribute_queryContributeRecordByEmpNo.action", list);
        portal.reply("bcazj/hr/Contribute_queryExcellentRecordByEmpNo.action", list);
        portal.reply("bcazj/hr/Contribute_delContributeInfo.action", "{}");
        ContributeInfo theme = new ContributeInfo();
        theme.setContributeInfoId(3L);
        theme.setContributeType("A");
        theme.setSubjectDesc("春日摄影");
        // A start one day (86400000 ms) back and an end one day ahead keep the theme open at test
        // time.
        theme.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        theme.setEndDate(new Date(System.currentTimeMillis() + 86400000L));
        Bundle extras = new Bundle();
        // The theme is handed in under the extra key the theme page reads.
        extras.putParcelable("ContributeThemeFragment.subjectInfo", theme);
        Activity themePage = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), ContributeThemeActivity.class)
                .putExtras(extras));
        // Tapping entry starts the contribute screen with the theme's type A and id 3.
        themePage.findViewById(R.id.entry).performClick();
        Intent publish = waitForStart(themePage);
        assertEquals(IwantContributeActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("A", publish.getStringExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.types"));
        assertEquals(3L, publish.getLongExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId", 0));

        // Returning RESULT_OK from the contribute screen is what makes the theme page open my
        // articles.
        shadowOf(themePage).receiveResult(publish, Activity.RESULT_OK, new Intent());
        Intent mineIntent = waitForStart(themePage);
        assertEquals(ContributeMineActivity.class.getName(), mineIntent.getComponent().getClassName());
        Activity mine = StartSupport.open(mineIntent);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.item_list_view))
                .getRefreshableView();
        StartSupport.waitUntil("my articles", () -> shows(mine, "春日厂区") && shows(mine, "夜班随笔"));
        assertTrue(shows(mine, "开立"));
        StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_queryContributeRecordByEmpNo.action");
        StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_queryExcellentRecordByEmpNo.action");

        // Rows are matched by their text rather than by position, so row order in the
        // pull-to-refresh list doesn't matter; only rows currently laid out are searched.
        View draft = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartSupport.visibleTexts(rows.getChildAt(i)).contains("春日厂区")) {
                draft = rows.getChildAt(i);
            }
        }
        draft.findViewById(R.id.article_del).performClick();
        StartSupport.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PortalServer.Request delete = StartSupport.waitForRequest(portal, "bcazj/hr/Contribute_delContributeInfo.action");
        // The id 55 of the draft may go in the query or the body.
        assertTrue((delete.query + delete.body()).contains("55"));
        // The canned record list still contains 55, so the row can only disappear because the page
        // drops it itself, not because a refetched list leaves it out.
        StartSupport.waitUntil("the draft to go", () -> !shows(mine, "春日厂区"));
        assertTrue(shows(mine, "夜班随笔"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the salary, allowance, cash-gift, bank-card and income-tax screens end to end under
 * Robolectric, with their network calls going to a local PortalServer whose replies each test
 * registers before it opens a screen. setUp starts a fresh server, stores the login token, marks
 * e-salary consent and answers both gesture-lock endpoints, so every test begins from the same
 * state. Screens are reached either from MainActivity's home grid through the gesture lock or by
 * opening an activity directly with the extras it reads. passGestureLock taps a grid cell, draws a
 * pattern, waits for the lock check and feeds RESULT_OK back to MainActivity, and
 * throughGestureLock then returns the screen started next. Assertions read the requests the server
 * recorded, visible texts, toasts, dialogs and started intents.
 */
package com.valnovo.macfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.activity.AlloanceActivity;
import com.valnovo.macfamily.activity.CardApplyActivity;
import com.valnovo.macfamily.activity.CardApplyDetailActivity;
import com.valnovo.macfamily.activity.CashgiftDetailActivity;
import com.valnovo.macfamily.activity.CrashGiftApplyActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.PayActivity;
import com.valnovo.macfamily.activity.fragment.BankCardChangeFragment;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryDetailActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsFormActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySignNameActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySpecificationActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageLandScapeActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Salary slip, item detail, terms and signing, reports, allowances, cash gifts, bank card, tax page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalaryJobsTest {

    /**
     * Path of the slip query: tests register its reply before opening the slip and read back the
     * last request sent to it to check the query, token and month.
     */
    private static final String SALARY = "bcazj/au/employeeSearch_querySalaryDetail.action";
    private PortalServer portal;
    /**
     * Year and 1-based month of last month, the newest slip the server offers; slipReply and the
     * expected request values are built from them.
     */
    private int year;
    private int month;

    @Before
    public void setUp() throws Exception {
        // Steps run in this order: the server must be running before the token and consent are
        // stored and replies registered, since each reply is kept by this server instance.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // The token stored here is the one later checked in the token header of the slip request
        // and of the income tax page.
        StartSupport.storeLogin("salary-token");
        // With consent set, the slip cell leads straight to the slip;
        // termsAreAgreedBeforeTheFirstSlip clears it to reach the terms screen instead.
        AppUtil2.setAgreeEsalary(RuntimeEnvironment.getApplication(), true);
        portal.reply("bcazj/au/isExistHandSecret.action", "{\"handSecretResult\":\"0\"}");
        // The password in this reply is what later salary and report queries are expected to carry
        // as handPwd.
        portal.reply("bcazj/au/checkHandSecret.action", "{\"handSecretResult\":\"0\",\"password\":\"hand-77\"}");
        // last month, the newest slip the server has
        Calendar last = Calendar.getInstance();
        // Calendar.add rolls the year, so in January this gives December of the previous year.
        last.add(Calendar.MONTH, -1);
        year = last.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added; December is read as 11 and stored as 12.
        month = last.get(Calendar.MONTH) + 1;
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next setUp start its own with no replies
        // left over.
        portal.stop();
    }

    /**
     * Builds the slip reply with salaryInfoId 501 and the given signStatus; the tests show "1"
     * opening the slip and "0" opening the signature pad. The range ends on the 28th of the newest
     * month, and %02d pads the month, so month 3 is written as 03.
     */
    private String slipReply(String signStatus) {
        return "{\"salary\":{\"salaryInfoId\":501,\"year\":" + year + ",\"month\":" + month + ",\"signStatus\":\"" + signStatus
                + "\",\"payYn\":\"Y\",\"baseSal\":\"5000\",\"shouldPaySalay\":\"9000\",\"realPaySalary\":\"8123.45\","
                + "\"specialPostAll\":\"300\",\"bank\":\"中国银行\"},\"salaryStartDate\":\"" + (year - 1)
                + "-01-01T00:00:00\",\"salaryEndDate\":\"" + year + "-" + String.format("%02d", month) + "-28T00:00:00\"}";
    }

    private static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Collects the texts StartSupport finds under the window's decor view and checks for the given
     * text, so it also sees text inside the activity's content views.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static Intent waitForStart(Activity activity) {
        // A one-element array lets the polling lambda record the intent it found, since a lambda
        // can't assign a local variable of the enclosing method.
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * dispatches it straight to the view without going through a window, and recycles it
     * afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the home grid cell and passes the gesture lock it leads to. */
    private void passGestureLock(MainActivity main, String cell) {
        // Only the children the grid has laid out are searched, so the cell is looked up after its
        // label is visible.
        RecyclerView grid = main.findViewById(R.id.menu_recycler_view);
        StartSupport.waitUntil("the menu grid", () -> shows(main, cell));
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell is chosen when any text under it contains the label, and the click goes to
            // its inner layout view, which carries the click handler.
            if (StartSupport.visibleTexts(grid.getChildAt(i)).contains(cell)) {
                grid.getChildAt(i).findViewById(R.id.layout).performClick();
            }
        }
        // The grid cell opens the gesture lock first; the guarded screen only starts after the
        // lock's result reaches MainActivity.
        Intent lockIntent = waitForStart(main);
        assertEquals(GesturePointPasswordNewActivity.class.getName(), lockIntent.getComponent().getClassName());
        Activity lock = StartSupport.open(lockIntent);
        // The pad must be laid out before its width and height are read, since every touch
        // coordinate below is computed from them.
        StartSupport.settle();
        View pad = lock.findViewById(R.id.pattern_lock_view);
        // The pattern sits in a square of the shorter side, centred across the width, with nine
        // cells numbered 0 to 8 row by row. Example: a 400 by 300 pad gives side 300 and left 50,
        // so cell 5 (column 2, row 1) is touched at x = 50 + 2.5 * 100 = 300, y = 1.5 * 100 = 150.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        float left = (pad.getWidth() - side) / 2;
        // Cells 0, 1, 2 then 5: the top row left to right, then down to the middle of the right
        // column.
        int[] cells = {0, 1, 2, 5};
        for (int i = 0; i < cells.length; i++) {
            float x = left + (cells[i] % 3 + 0.5f) * side / 3;
            float y = (cells[i] / 3 + 0.5f) * side / 3;
            // The first point is ACTION_DOWN and the rest ACTION_MOVE, so the four points form one
            // continuous stroke.
            touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // ACTION_UP ends the stroke, which leads the lock to send the check request awaited next.
        touch(pad, MotionEvent.ACTION_UP, 0, 0);
        StartSupport.waitForRequest(portal, "bcazj/au/checkHandSecret.action");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // Robolectric doesn't hand a finished activity's result to its caller, so RESULT_OK is
        // delivered to MainActivity by hand; this is what makes it start the guarded screen.
        shadowOf(main).receiveResult(lockIntent, Activity.RESULT_OK, new Intent());
    }

    /** The screen the home grid cell opens once the gesture lock is passed. */
    private Intent throughGestureLock(MainActivity main, String cell) {
        passGestureLock(main, cell);
        return waitForStart(main);
    }

    /** The signed slip of last month, opened from the home grid through the gesture lock. */
    private Activity slipFromMenu() {
        // The slip reply must be registered before the menu is opened, since the query is sent
        // once the lock is passed.
        portal.reply(SALARY, slipReply("1"));
        Intent slip = throughGestureLock(openMain(), "工资条");
        assertEquals(SalaryActivity.class.getName(), slip.getComponent().getClassName());
        Activity page = StartSupport.open(slip);
        // The real pay figure from slipReply shows once the reply has been bound to the page.
        StartSupport.waitUntil("the slip", () -> shows(page, "8123.45"));
        return page;
    }

    /** The menu, the gesture lock, then the slip with the figures the server sent. */
    @Test
    public void salarySlipOpensBehindTheGestureLock() {
        Activity page = slipFromMenu();
        // The handPwd sent is the password returned by the lock check in setUp.
        assertTrue(portal.last(SALARY).query.contains("handPwd=hand-77"));
        assertEquals("salary-token", portal.last(SALARY).header("token"));
        assertTrue(shows(page, "9000") && shows(page, "中国银行"));
        // the newest month can't be passed, an older one can be reached
        assertFalse(page.findViewById(R.id.nextMonthBtn).isEnabled());
        assertTrue(page.findViewById(R.id.preMonthBtn).isEnabled());
    }

    /** The month picker opens on the month shown, here one before the newest. */
    @Test
    public void monthPickerOpensOnTheShownMonth() {
        Activity page = slipFromMenu();
        // Two months back is the month before the newest one, which the previous-month button
        // moves to.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -2);
        page.findViewById(R.id.preMonthBtn).performClick();
        // The previous-month click sends a new slip query; its form month, 1-based, must match
        // before the picker is opened.
        StartSupport.waitUntil("the earlier month", () -> String.valueOf(earlier.get(Calendar.MONTH) + 1)
                .equals(StartSupport.form(portal.last(SALARY).query).get("month")));
        StartSupport.settle();
        page.findViewById(R.id.datePickerTxt).performClick();
        // DatePicker months are 0-based like Calendar.MONTH, so both are compared without
        // adjustment.
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(earlier.get(Calendar.YEAR), picker.getYear());
        assertEquals(earlier.get(Calendar.MONTH), picker.getMonth());
    }

    /** An item with an amount opens its detail rows for that month. */
    @Test
    public void salaryItemOpensItsDetailRows() {
        // The rows reply is registered before the slip opens so it is in place when the detail
        // screen queries.
        portal.reply("bcazj/au/employeeSearch_queryWagesPlus.action",
                "{\"wagesPluses\":[{\"detailName\":\"高温岗位津贴\",\"plusAmount\":300.0}]}");
        Activity page = slipFromMenu();
        page.findViewById(R.id.teshugangbtn).performClick();
        Intent detail = StartSupport.nextStarted(page);
        assertEquals(SalaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity rows = StartSupport.open(detail);
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryWagesPlus.action").body());
        assertEquals("N031", sent.getString("condition"));
        // The month is sent as year * 100 + month, a six-digit number in which month 7 of year Y
        // reads Y followed by 07.
        assertEquals(year * 100 + month, (int) sent.getInteger("month"));
        StartSupport.waitUntil("the rows", () -> shows(rows, "高温岗位津贴"));
        // The amount 300.0 is shown with the 元 suffix appended to its double form.
        assertTrue(shows(rows, "300.0元"));
    }

    /** An unsigned slip leads to the signature pad; the signature is sent and the signed slip opens. */
    @Test
    public void unsignedSlipIsSignedWithAHandwrittenSignature() {
        // Sign status "0" sends the lock's follow-up to the signature pad instead of the slip.
        portal.reply(SALARY, slipReply("0"));
        portal.reply("bcazj/au/signAutographSalary.action", "{}");
        Intent padIntent = throughGestureLock(openMain(), "工资条");
        assertEquals(SalarySignNameActivity.class.getName(), padIntent.getComponent().getClassName());
        Activity pad = StartSupport.open(padIntent);
        StartSupport.settle();
        View sign = pad.findViewById(R.id.sign_view);
        // One stroke from (40, 40) to (160, 90) gives the pad content, so saving uploads it rather
        // than showing the empty-signature toast.
        touch(sign, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sign, MotionEvent.ACTION_MOVE, 160, 90);
        touch(sign, MotionEvent.ACTION_UP, 160, 90);
        // The slip is answered as signed from here on, so the screen opened after the upload shows
        // a signed slip.
        portal.reply(SALARY, slipReply("1"));
        pad.findViewById(R.id.sign_save).performClick();

        PortalServer.Request upload = StartSupport.waitForRequest(portal, "bcazj/au/signAutographSalary.action");
        // The upload carries the salaryInfoId from slipReply in its query and the signature as a
        // multipart form body.
        assertTrue(upload.query.contains("salaryInfoId=501"));
        assertTrue(upload.header("content-type").startsWith("multipart/form-data"));
        Intent slip = waitForStart(pad);
        assertEquals(SalaryActivity.class.getName(), slip.getComponent().getClassName());
        // The pad finishes itself once the slip is started.
        assertTrue(pad.isFinishing());
    }

    /** Without e-salary consent the terms come first; agreeing is sent and the lock is asked again. */
    @Test
    public void termsAreAgreedBeforeTheFirstSlip() {
        // Clearing consent makes the slip cell lead to the terms screen after the lock.
        AppUtil2.setAgreeEsalary(RuntimeEnvironment.getApplication(), false);
        portal.reply("bcazj/au/affirmESalary.action", "{}");
        MainActivity main = openMain();
        Intent terms = throughGestureLock(main, "工资条");
        assertEquals(SalarySpecificationActivity.class.getName(), terms.getComponent().getClassName());
        Activity page = StartSupport.open(terms);
        page.findViewById(R.id.specification_agree).performClick();
        PortalServer.Request agree = StartSupport.waitForRequest(portal, "bcazj/au/affirmESalary.action");
        // isAgree is looked for in the query and body together, so the check holds whichever one
        // carries it.
        assertTrue((agree.query + agree.body()).contains("isAgree"));
        // Agreeing stores consent on the device as well as sending it to the server.
        assertTrue(AppUtil2.isAgreeEsalary(page));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The terms result is delivered by hand, as Robolectric doesn't pass it back; MainActivity
        // then starts the gesture lock again.
        shadowOf(main).receiveResult(terms, Activity.RESULT_OK, new Intent());
        assertEquals(GesturePointPasswordNewActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    /** Saving an empty pad sends nothing. */
    @Test
    public void emptySignatureIsNotSent() {
        openMain();
        // The extra holds the salary object of slipReply as a JSON string, the form in which the
        // pad reads the slip it signs.
        Activity pad = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), SalarySignNameActivity.class)
                .putExtra("SignNameActivity.SALARYINFO", JSON.parseObject(slipReply("0")).getString("salary")));
        pad.findViewById(R.id.sign_save).performClick();
        // With no stroke drawn, saving only shows this toast; portal.last returning null shows no
        // upload reached the server.
        assertEquals("您还没有签名", ShadowToast.getTextOfLatestToast());
        assertNull(portal.last("bcazj/au/signAutographSalary.action"));
    }

    /** A failed salary query opens no slip. */
    @Test
    public void failedSalaryQueryOpensNothing() {
        // The slip query is answered with status 500 and this message for the whole test.
        portal.fail(SALARY, 500, "查询失败");
        MainActivity main = openMain();
        passGestureLock(main, "工资条");
        StartSupport.waitForRequest(portal, SALARY);
        // Settling after the failed reply gives the app time to react before it is checked that no
        // screen was started.
        StartSupport.settle();
        assertNull(StartSupport.nextStarted(main));
    }

    /** The report range chosen on the query page gives the chart page its totals. */
    @Test
    public void salaryReportShowsTheTotalsOfTheRange() {
        // The menus reply puts the report cell on the home grid; isAccess "Y" lets it open.
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0002\",\"menuName\":\"薪资报表\","
                + "\"appPathKey\":\"M0002\",\"isAccess\":\"Y\",\"level\":1}]}");
        // Two months of pay with their average and sum; the page shows 8100 and 16200 in their
        // double form, 8100.0 and 16200.0.
        portal.reply("bcazj/hr/wageInfo_querySalaryReport.action", "{\"salaryList\":[{\"year\":\"2024\",\"month\":\"1\","
                + "\"realPaySalary\":\"8000\"},{\"year\":\"2024\",\"month\":\"2\",\"realPaySalary\":\"8200\"}],"
                + "\"avgSalary\":8100,\"salaryCount\":16200,\"avgCash\":0,\"cashCount\":0}");
        Intent query = throughGestureLock(openMain(), "薪资报表");
        assertEquals(SalaryReportsActivity.class.getName(), query.getComponent().getClassName());
        Activity range = StartSupport.open(query);
        // The query is run with the range the page starts with; the chart page is started with it
        // and sends the report request itself.
        range.findViewById(R.id.salary_query).performClick();
        Intent chart = StartSupport.nextStarted(range);
        assertEquals(SalaryReportsFormActivity.class.getName(), chart.getComponent().getClassName());
        Activity report = StartSupport.open(chart);
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/hr/wageInfo_querySalaryReport.action");
        // The report request carries the lock password, in its query or body.
        assertTrue((sent.query + sent.body()).contains("handPwd"));
        StartSupport.waitUntil("the totals", () -> shows(report, "平均实发薪资: 8100.0元"));
        assertTrue(shows(report, "实发薪资加总: 16200.0元"));
    }

    /** Once an end month is chosen, the begin picker still opens on the begin month and reaches the end month. */
    @Test
    public void beginMonthMovesUpToTheChosenEndMonth() {
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0002\",\"menuName\":\"薪资报表\","
                + "\"appPathKey\":\"M0002\",\"isAccess\":\"Y\",\"level\":1}]}");
        Activity range = StartSupport.open(throughGestureLock(openMain(), "薪资报表"));
        // Begin is three months back, the begin month the page starts with; end is two months
        // back, the month chosen below.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MONTH, -3);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, -2);
        range.findViewById(R.id.salary_end_date).performClick();
        DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is set to 1, as only the year and month of the picker are used.
        endPicker.getDatePicker().updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), 1);
        endPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartSupport.settle();

        range.findViewById(R.id.salary_begin_date).performClick();
        DatePickerDialog beginPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing an end month leaves the begin picker on the earlier begin month.
        assertEquals(begin.get(Calendar.MONTH), beginPicker.getDatePicker().getMonth());
        // The begin month is moved up to equal the end month, the latest it can reach.
        beginPicker.getDatePicker().updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), 1);
        beginPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
        // The begin field shows year and zero-padded month run together, so month 4 of year Y
        // reads Y followed by 04.
        assertEquals(String.format("%d%02d", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1),
                ((TextView) range.findViewById(R.id.salary_begin_date)).getText().toString());
    }

    /** Last month's pay, allowances and cash gifts; an allowance opens its detail. */
    @Test
    public void payPageListsAllowancesAndCashGifts() {
        // An allowance with applyState "Y" is shown as 已生效, checked both on the list and on its
        // detail page.
        portal.reply("bcazj/au/employeeSearch_queryAlloanceByEmpNo.action",
                "{\"empAlloancelist\":[{\"allowanceKind\":\"技能津贴\",\"applyState\":\"Y\",\"examResults\":\"优\"}]}");
        // An empty gift list shows the 暂无礼金信息 placeholder instead of rows.
        portal.reply("bcazj/au/employeeSearch_queryCashGiftByEmpNo.action", "{\"empCashGiftlist\":[]}");
        portal.reply("bcazj/au/employeeSearch_querySalaryDetailByEmpNoAndDate.action",
                "{\"salary\":{\"shouldPaySalay\":\"9000\",\"realPaySalary\":\"8123.45\"}}");
        Activity pay = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        StartSupport.waitUntil("the lists", () -> shows(pay, "技能津贴") && shows(pay, "8123.45"));
        assertTrue(shows(pay, "已生效") && shows(pay, "9000") && shows(pay, "暂无礼金信息"));

        ListView allowances = pay.findViewById(R.id.listAllowance);
        // The item click gets the adapter's own view for position 0, the only allowance, which
        // then starts its detail screen.
        allowances.performItemClick(allowances.getAdapter().getView(0, null, allowances), 0, 0);
        Intent detail = StartSupport.nextStarted(pay);
        assertEquals(AlloanceActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = StartSupport.open(detail);
        assertTrue(shows(page, "技能津贴") && shows(page, "优") && shows(page, "已生效"));
    }

    /** The cash gift menu lists the applications; one opens in the application form. */
    @Test
    public void cashGiftApplicationsAreListedAndOpened() {
        // cashType "1" is shown as 结婚礼金 and status "0" as 开立, as the assertions below check.
        portal.reply("bcazj/hr/cashgiftApply_queryCashgiftApply.action", "{\"marryCashBs\":[{\"cashgiftApplyHId\":10,"
                + "\"cashgiftApplyBId\":11,\"formNo\":\"CG2024001\",\"applyEmpNo\":\"F1234567\",\"applyEmpName\":\"王小明\","
                + "\"status\":\"0\",\"cashType\":\"1\",\"applyAge\":28,\"applyJobAge\":3}]}");
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action",
                "{\"emp\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"mobilePhone\":\"13800000000\"}}");
        MainActivity main = openMain();
        // The menu action key "lijin" with an empty payload starts the cash gift list screen.
        SystemUtil.handleMenuAction(main, "lijin", new JSONObject());
        Intent list = waitForStart(main);
        assertEquals(CrashGiftApplyActivity.class.getName(), list.getComponent().getClassName());
        Activity records = StartSupport.open(list);
        StartSupport.waitUntil("the records", () -> shows(records, "CG2024001"));
        assertTrue(shows(records, "结婚礼金") && shows(records, "开立"));

        // The single record is clicked at position 1, one past the header row the pull-to-refresh
        // list keeps before its records.
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.crashgift_apply_list)).getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent form = StartSupport.nextStarted(records);
        assertEquals(CashgiftDetailActivity.class.getName(), form.getComponent().getClassName());
        // The clicked record is passed on as a JSON string under fragment.cashgift, with its form
        // number unchanged.
        assertEquals("CG2024001", JSON.parseObject(form.getStringExtra("fragment.cashgift")).getString("formNo"));
        Activity detail = StartSupport.open(form);
        StartSupport.waitUntil("the form", () -> shows(detail, "CG2024001"));
    }

    /** An opened application stored without the applicant's age and job age can still be edited. */
    @Test
    public void cashGiftApplicationWithoutAgesCanBeEdited() {
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action",
                "{\"emp\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"mobilePhone\":\"13800000000\"}}");
        openMain();
        // The extra leaves out applyAge and applyJobAge, so the form is built from a record that
        // lacks both.
        Activity detail = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CashgiftDetailActivity.class)
                .putExtra("fragment.cashgift", "{\"cashgiftApplyHId\":10,\"cashgiftApplyBId\":11,\"formNo\":\"CG2024001\","
                        + "\"status\":\"0\",\"cashType\":\"1\"}"));
        StartSupport.waitUntil("the form", () -> shows(detail, "CG2024001"));
        ((TextView) detail.findViewById(R.id.partnerNameText)).setText("李小红");
        assertTrue(detail.findViewById(R.id.saveBtn).isEnabled());
    }

    /** In the selection mode, ticking the one open application turns 全选 into 取消全选. */
    @Test
    public void tickingEveryCashGiftApplicationOffersToUntickAll() {
        portal.reply("bcazj/hr/cashgiftApply_queryCashgiftApply.action", "{\"marryCashBs\":[{\"cashgiftApplyHId\":10,"
                + "\"cashgiftApplyBId\":11,\"formNo\":\"CG2024001\",\"status\":\"0\",\"cashType\":\"1\"}]}");
        MainActivity main = openMain();
        SystemUtil.handleMenuAction(main, "lijin", new JSONObject());
        Activity records = StartSupport.open(waitForStart(main));
        StartSupport.waitUntil("the records", () -> shows(records, "CG2024001"));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.crashgift_apply_list)).getRefreshableView();
        // Checking a row on the list view enters the selection mode whose toolbar shows 全选.
        rows.setItemChecked(1, true);
        StartSupport.waitUntil("the selection mode", () -> shows(records, "全选"));

        // Ticking the only record's own checkbox leaves every record ticked, so the toggle reads
        // 取消全选.
        rows.getChildAt(1).findViewById(R.id.cashgift_check_box).performClick();
        StartSupport.settle();
        assertTrue(shows(records, "取消全选"));
    }

    /** The bank card menu lists the applications; one opens with its card checked against the BIN service. */
    @Test
    public void bankCardApplicationOpensWithItsBankLookedUp() {
        // The menu, applications and old cards are answered, along with a BIN check that validates
        // the card.
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0004\",\"menuName\":\"银行卡变更\","
                + "\"appPathKey\":\"M0004\",\"isAccess\":\"Y\",\"level\":1}]}");
        portal.reply("bcazj/hr/DebitCardApply_queryDebitCards.action", "{\"debitCardApplyB\":[{\"debitCardApplyHId\":30,"
                + "\"debitCardApplyBId\":31,\"debitCardFormNo\":\"DC2024001\",\"empNo\":\"F1234567\",\"createrName\":\"王小明\","
                + "\"currentBankCardNo\":\"6216610000000000001\",\"currentBankName\":\"中国银行\",\"debitCardApplyStatus\":\"0\","
                + "\"createDate\":\"2024-03-01T10:00:00\",\"province\":\"广东省\",\"city\":\"深圳市\",\"mobilePhoneNo\":\"13800000000\"}]}");
        portal.reply("bcazj/hr/DebitCardApply_queryOldCards.action",
                "{\"empDebitCardInfo\":[{\"cardNo\":\"6222020000000001\",\"bankName\":\"工商银行\",\"empName\":\"王小明\"}]}");
        portal.reply("validateAndCacheCardInfo.json", "{\"stat\":\"ok\",\"validated\":\"true\",\"bank\":\"BOC\"}");
        Intent listIntent = throughGestureLock(openMain(), "银行卡变更");
        assertEquals(CardApplyActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = StartSupport.open(listIntent);
        StartSupport.waitUntil("the applications", () -> shows(list, "DC2024001"));
        // Status "0" of the application is shown as 开立.
        assertTrue(shows(list, "开立"));

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.cardshengqing_list)).getRefreshableView();
        // Position 1 is the only application, one past the list's header row.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent detail = StartSupport.nextStarted(list);
        assertEquals(CardApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity form = StartSupport.open(detail);
        // Opening the form sends the application's current card number to the BIN service in the
        // query.
        assertTrue(portal.last("validateAndCacheCardInfo.json").query.contains("cardNo=6216610000000000001"));
        // The old card comes from the separate old-cards query, so it shows after the form's own
        // fields.
        StartSupport.waitUntil("the old card", () -> shows(form, "6222020000000001"));
        assertTrue(shows(form, "DC2024001") && shows(form, "中国银行") && shows(form, "开立"));
    }

    /** A new application is filled from the personal info and the old card, gets its card, branch and three photos, and is sent. */
    @Test
    public void newBankCardApplicationIsSent() throws Exception {
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0004\",\"menuName\":\"银行卡变更\","
                + "\"appPathKey\":\"M0004\",\"isAccess\":\"Y\",\"level\":1}]}");
        // An empty application list keeps the list screen free of records, so only the new-form
        // action is used.
        portal.reply("bcazj/hr/DebitCardApply_queryDebitCards.action", "{\"debitCardApplyB\":[]}");
        portal.reply("bcazj/hr/DebitCardApply_queryOldCards.action",
                "{\"empDebitCardInfo\":[{\"cardNo\":\"6222020000000001\",\"bankName\":\"工商银行\",\"empName\":\"王大明\"}]}");
        // The corporation code C01 in the personal info maps to the description shown on the form.
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action",
                "{\"types\":[{\"columnValue\":\"C01\",\"valueDesc\":\"深圳精密公司\"}]}");
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", "{\"emp\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\","
                + "\"mobilePhone\":\"13800000000\",\"deptNo\":\"D100\",\"corporation\":\"C01\",\"siteNo\":\"SZ\"}}");
        // The site's bank type BCH is what the submitted application carries as currentBankCode.
        portal.reply("bcazj/hr/certificateApply_queryColumnDescBySiteno.action",
                "{\"types\":[{\"columnValue\":\"BCH\",\"valueDesc\":\"中国银行\"}]}");
        portal.reply("bcazj/hr/DebitCardApply_queryAdminRegionTwo.action",
                "{\"regionList\":[{\"areaName\":\"广东省\",\"children\":[{\"areaName\":\"深圳市\"}]}]}");
        portal.reply("validateAndCacheCardInfo.json", "{\"stat\":\"ok\",\"validated\":\"true\",\"bank\":\"BOC\"}");
        JSONObject branches = new JSONObject();
        // The branch list is nested as a JSON string inside the objects field, so putting it
        // through JSONObject escapes its quotes.
        branches.put("objects", "{\"data\":[{\"bankCode\":\"104584000003\",\"bankName\":\"中国银行深圳分行\"}]}");
        portal.reply("bcazj/hr/humanPC_webServiceApi.action/getBankList", branches.toJSONString());
        // The upload reply's group number is expected back as affixGroupNo in the submitted
        // application.
        portal.reply("bcazj/au_file/uploadFiles.action", "{\"affixGroupNo\":\"G-9\"}");
        // Three stored files answer the attachment query, one for each photo chosen.
        portal.reply("bcazj/hr/queryAffix.action", "{\"fileInfoList\":[{\"affixId\":\"A1\",\"fileName\":\"f1.jpg\"},"
                + "{\"affixId\":\"A2\",\"fileName\":\"f2.jpg\"},{\"affixId\":\"A3\",\"fileName\":\"f3.jpg\"}]}");
        portal.reply("bcazj/hr/DebitCardApply_insertDebitCard.action", "{\"debitB\":{\"debitCardApplyHId\":40,\"debitCardApplyBId\":41}}");
        portal.reply("bcazj/hr/DebitCardApply_updateDebitCardState.action", "{\"data\":{}}");
        Activity list = StartSupport.open(throughGestureLock(openMain(), "银行卡变更"));
        StartSupport.settle();
        // The options menu item starts the new-application form.
        shadowOf(list).clickMenuItem(R.id.menu_item_new_qingjia);
        Activity form = StartSupport.open(waitForStart(list));
        // The employee is shown as number and name joined by " - ", and the old card's owner comes
        // from the old-cards reply.
        StartSupport.waitUntil("the employee", () -> shows(form, "F1234567 - 王小明") && shows(form, "深圳精密公司") && shows(form, "王大明"));
        assertTrue(shows(form, "13800000000"));
        // The form sends the bank type query only after the personal info arrives, so the test
        // waits for it before filling the card.
        StartSupport.waitForRequest(portal, "bcazj/hr/certificateApply_queryColumnDescBySiteno.action");

        ((android.widget.EditText) form.findViewById(R.id.formBankCardNumber)).setText("6216610000000000001");
        // Province and city dialogs each take their first item, the single entries of the region
        // reply.
        form.findViewById(R.id.selectProvince).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        form.findViewById(R.id.selectCity).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The branch dialog fills its list after the branch request returns, so the test waits for
        // the list view before clicking.
        form.findViewById(R.id.selectBankBranchLayout).performClick();
        StartSupport.waitUntil("the branches", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bank_list_view) != null);
        ListView branchList = ShadowDialog.getLatestDialog().findViewById(R.id.bank_list_view);
        // A null view is enough here: position 0 picks the only branch and its bank code.
        branchList.performItemClick(null, 0, 0);

        // Camera permission is granted before the photo slot is tapped, which opens the popup with
        // the gallery choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        RecyclerView photos = form.findViewById(R.id.upload_image);
        photos.getChildAt(0).findViewById(R.id.filePhoto).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tuku).performClick();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        // Three 40 by 30 JPEGs at quality 90 are written to the files directory so the chosen
        // paths point to real images.
        for (String name : new String[]{"card.jpg", "id.jpg", "badge.jpg"}) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        Intent picker = waitForStart(form);
        // The picker's result carries the paths under SELECTED_PHOTOS; the form then uploads them
        // and queries the stored files.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        StartSupport.waitForRequest(portal, "bcazj/au_file/uploadFiles.action");
        StartSupport.waitForRequest(portal, "bcazj/hr/queryAffix.action");

        form.findViewById(R.id.submit).performClick();
        // Submitting asks for confirmation first; the insert request is only sent after the yes
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        PortalServer.Request insert = StartSupport.waitForRequest(portal, "bcazj/hr/DebitCardApply_insertDebitCard.action");
        // The application is sent as the debitB object in the request body.
        JSONObject card = JSON.parseObject(insert.body()).getJSONObject("debitB");
        assertEquals("F1234567", card.getString("empNo"));
        assertEquals("王小明", card.getString("empName"));
        assertEquals("13800000000", card.getString("mobilePhoneNo"));
        // The current bank code comes from the site bank types and the salary bank code from the
        // chosen branch.
        assertEquals("BCH", card.getString("currentBankCode"));
        assertEquals("104584000003", card.getString("salaryBankCode"));
        assertEquals("G-9", card.getString("affixGroupNo"));
        // The previous card number and owner come from the old-cards reply, not from the personal
        // info.
        assertEquals("6222020000000001", card.getString("previousBankCardNo"));
        assertEquals("王大明", card.getString("previousBankCardOwner"));
        // The department number from the personal info goes in the query string rather than in
        // debitB.
        assertTrue(insert.query.contains("deptNo=D100"));
    }

    /** A card number the BIN service doesn't validate is not submitted. */
    @Test
    public void cardThatFailsTheBinCheckIsNotSubmitted() {
        // The BIN check answers validated "false", which must stop the submit.
        portal.reply("validateAndCacheCardInfo.json", "{\"stat\":\"ok\",\"validated\":\"false\"}");
        openMain();
        JSONObject apply = openedApplication();
        // A mobile number is added so the form gets past that field and reaches the card check.
        apply.put("mobilePhoneNo", "13800000000");
        Activity form = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CardApplyDetailActivity.class)
                .putExtra("debitCardApplyBstr", apply.toJSONString()));
        form.findViewById(R.id.submit).performClick();
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        // No update request reaches the server after the toast.
        assertNull(portal.last("bcazj/hr/DebitCardApply_updateDebitCard.action"));
    }

    /** A saved application of 王小明 for a 中国银行 card, as the list opens it. */
    private static JSONObject openedApplication() {
        // Each call builds a new object, so a test can add fields to it without affecting the
        // others.
        JSONObject apply = new JSONObject();
        apply.put("debitCardApplyHId", 30);
        apply.put("empNo", "F1234567");
        apply.put("empName", "王小明");
        apply.put("currentBankName", "中国银行");
        apply.put("currentBankCardNo", "6216610000000000001");
        apply.put("debitCardApplyStatus", "0");
        apply.put("createDate", "2024-03-01T10:00:00");
        return apply;
    }

    /** An opened application holds its employee's name as the name that is checked and sent, not its bank's name. */
    @Test
    public void openedBankCardApplicationHoldsTheEmployeesName() throws Exception {
        portal.reply("validateAndCacheCardInfo.json", "{\"stat\":\"ok\",\"validated\":\"true\",\"bank\":\"BOC\"}");
        openMain();
        JSONObject apply = openedApplication();
        androidx.fragment.app.FragmentActivity form = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                CardApplyDetailActivity.class).putExtra("debitCardApplyBstr", apply.toJSONString()));
        // formData is read from the fragment in the activity's container to see what the form will
        // check and send.
        Object formData = ((BankCardChangeFragment) form.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).formData;
        // getField finds only public fields, including inherited ones; the value must equal the
        // employee's name and not currentBankName.
        java.lang.reflect.Field empName = formData.getClass().getField("empName");
        empName.setAccessible(true);
        assertEquals("王小明", empName.get(formData));
    }

    /** A bank lookup that finds no bank for the saved branch code leaves the opened application as it is. */
    @Test
    public void openedBankCardApplicationWithAnUnknownBranchStaysOpen() {
        portal.reply("validateAndCacheCardInfo.json", "{\"stat\":\"ok\",\"validated\":\"true\",\"bank\":\"BOC\"}");
        JSONObject noBank = new JSONObject();
        noBank.put("objects", "{\"data\":[]}");
        // The branch lookup returns an empty data list, so no bank matches the saved code.
        portal.reply("bcazj/hr/humanPC_webServiceApi.action/getBankInfo", noBank.toJSONString());
        openMain();
        Activity form = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), CardApplyDetailActivity.class)
                .putExtra("debitCardApplyBstr", openedApplication().toJSONString()));
        // After the lookup request arrives, the form must still show the bank name the application
        // was saved with.
        StartSupport.waitForRequest(portal, "bcazj/hr/humanPC_webServiceApi.action");
        assertTrue(shows(form, "中国银行"));
    }

    /** The income tax menu opens its server page in landscape once the gesture lock is passed. */
    @Test
    public void incomeTaxPageOpensInLandscape() {
        // The menus reply puts the income tax cell on the grid with access granted.
        portal.reply("bcazj/au/queryWelcomeUserMenus.action", "{\"menus\":[{\"menuNo\":\"M0006\",\"menuName\":\"个税详单\","
                + "\"appPathKey\":\"M0006\",\"isAccess\":\"Y\",\"level\":1}]}");
        Intent page = throughGestureLock(openMain(), "个税详单");
        assertEquals(WebPageLandScapeActivity.class.getName(), page.getComponent().getClassName());
        // The started screen gets the page address as its url extra.
        assertTrue(page.getStringExtra("url").contains("IncomeTax/"));
        Activity web = StartSupport.open(page);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        // a link followed inside the page opens with the user's token
        WebView webView = web.findViewById(R.id.web_view);
        String link = portal.address() + "/bcazj/IncomeTax/detail.html";
        // The WebView client is called as if the page had followed the link; the assertions check
        // it was loaded again with the stored token as a header.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertEquals("salary-token", shadowOf(webView).getLastAdditionalHttpHeaders().get("token"));
    }
}

/*
 * Robolectric tests for the attendance screens: attendance by day and by month, the Taiwan-cadre
 * day and date-range views, the month's statistics with a drill-down into one kind of leave, and
 * monthly overtime. For each screen a test scripts PortalServer replies, either under the
 * employeeSearch_ prefix or as web-service methods through AttendanceSupport.replyWebService, then
 * opens the screen and waits for the expected texts. Afterwards it inspects the requests the
 * screen made. setUp resets state, starts the server, stores the token "att-token" and calls
 * AttendanceSupport.openMain before any test opens a screen. Expected dates and months are
 * computed from the clock when the test runs, so these checks hold on any run date.
 */
package com.valnovo.macfamily.attendance;

import static com.valnovo.macfamily.attendance.AttendanceSupport.open;
import static com.valnovo.macfamily.attendance.AttendanceSupport.query;
import static com.valnovo.macfamily.attendance.AttendanceSupport.replyWebService;
import static com.valnovo.macfamily.attendance.AttendanceSupport.shows;
import static com.valnovo.macfamily.attendance.AttendanceSupport.waitFor;
import static com.valnovo.macfamily.attendance.AttendanceSupport.webServiceBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.ChuqinActivity;
import com.valnovo.macfamily.activity.ChuqinExceptionActivity;
import com.valnovo.macfamily.activity.WorkOvertimeActivity;
import com.valnovo.macfamily.main.tai_attendance.AttendanceByDateAreaTaiFragment;
import com.valnovo.macfamily.main.tai_attendance.AttendanceTaiActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/** My attendance, attendance statistics and exceptions, monthly overtime. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AttendanceJobsTest {

    /**
     * Every action path below begins with this prefix.
     */
    private static final String AU = "bcazj/au/employeeSearch_";

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("att-token");
        AttendanceSupport.openMain();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** The day view shows the day's attendance, the month tab the month's days. */
    @Test
    public void myAttendanceByDayAndByMonth() {
        // attDate and workTypeStr are shown together as "2024/03/05    白班", with four spaces,
        // which is one of the texts waited for below.
        portal.reply(AU + "queryAtteemploymentByEmpNoAndDateStr.action", "{\"attendanceDayStrs\":[{"
                + "\"attDate\":\"2024-03-05T00:00:00\",\"qqAlt\":\"正常出勤\",\"omsStr\":\"加班2小时\",\"workTypeStr\":\"白班\"}]}");
        // An empty region list leaves the calendar without marks, so this test does not depend on
        // them.
        portal.reply(AU + "queryAtteemploymenByEmpNoAndDateRegionStr.action", "{\"atteemploymentlist\":[]}");
        portal.reply(AU + "queryAtteemploymentByEmpNoAndStartDateStrAndEndDateStr.action", "{\"attendanceDayStrs\":[{"
                + "\"attDate\":\"2024-03-04T00:00:00\",\"attStr\":\"Y\",\"qqAlt\":\"迟到5分钟\",\"altStr\":\"异常\",\"abnormal\":true}]}");

        AttendanceActivity activity = open(AttendanceActivity.class);
        waitFor(activity, "正常出勤", "加班2小时", "2024/03/05    白班");
        // The day query sends today as yyyy/MM/dd under the parameter name attendenceStr, spelled
        // as the screen sends it.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date());
        assertTrue(query(portal.last(AU + "queryAtteemploymentByEmpNoAndDateStr.action")).contains("attendenceStr=" + today));
        assertEquals("att-token", portal.last(AU + "queryAtteemploymentByEmpNoAndDateStr.action").header("token"));

        activity.findViewById(R.id.monthQueryBtn).performClick();
        waitFor(activity, "迟到5分钟", "2024-03-04");
        Calendar now = Calendar.getInstance();
        // The month query starts on the first of the month with no zero padding; in March 2024 it
        // would be "2024/3/1".
        assertTrue(query(portal.last(AU + "queryAtteemploymentByEmpNoAndStartDateStrAndEndDateStr.action"))
                .contains("startDateStr=" + now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/1"));
    }

    /** The day tab's calendar marks the past days with records, though today's record has no work end yet. */
    @Test
    public void dayCalendarMarksPastDaysWhileTodayIsOpen() throws Exception {
        // The pattern keeps a literal midnight time, so both records carry whole-day timestamps
        // just as the server sends them.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.CHINA);
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        portal.reply(AU + "queryAtteemploymenByEmpNoAndDateRegionStr.action", "{\"atteemploymentlist\":["
                + "{\"whatDate\":\"" + iso.format(yesterday) + "\"},"
                + "{\"whatDate\":\"" + iso.format(new Date()) + "\"}]}");
        AttendanceActivity activity = open(AttendanceActivity.class);
        // The marks are set once the region reply has been handled, so the test waits for that
        // request before reading them.
        StartSupport.waitForRequest(portal, AU + "queryAtteemploymenByEmpNoAndDateRegionStr.action");

        // MaterialCalendarView keeps the marked days in a private field, so reflection reads it
        // directly.
        Field marks = MaterialCalendarView.class.getDeclaredField("exceptDates");
        marks.setAccessible(true);
        Set<?> marked = (Set<?>) marks.get(activity.findViewById(R.id.calendarView));
        // Set equality requires that only yesterday is marked; today's record, which is still
        // open, must be left out.
        assertEquals(Collections.singleton(CalendarDay.from(yesterday)), marked);
    }

    /** For Taiwan cadres, the day view lists the day's card records. */
    @Test
    public void taiwanCadreAttendanceByDay() {
        portal.reply(AU + "queryAtteeDayTaiStr.action", "{\"attenDayTailist\":[{\"cardTimeDay\":\"2024-03-05\","
                + "\"cardTimeHour\":\"08:01:02\",\"idNoarea\":\"A区大门\"}]}");
        Activity activity = open(AttendanceTaiActivity.class);
        waitFor(activity, "2024-03-05", "08:01:02", "A区大门");
    }

    /** For Taiwan cadres, a date range whose reply has no days empties the rows an earlier range showed. */
    @Test
    public void taiwanCadreRangeWithoutDaysEmptiesTheList() {
        // The range reply maps each date string to that day's card records.
        String key = AU + "queryAtteemploymenTaiStr.action";
        portal.reply(key, "{\"atteemploymentTailist\":{\"2024/03/05\":[{\"cardTimeHour\":\"08:01:02\",\"idNoarea\":\"A区大门\"}]}}");
        Activity activity = open(AttendanceTaiActivity.class);
        activity.findViewById(R.id.rangeQueryBtn).performClick();
        StartSupport.settle();
        // The range tab's fragment is registered under its class name as tag, so it is looked up
        // that way to reach its views.
        View range = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(AttendanceByDateAreaTaiFragment.class.getName()).getView();
        pickRange(range);
        ListView rows = range.findViewById(R.id.list_view);
        // One day with one card record fills the list with two rows.
        StartSupport.waitUntil("the day", () -> rows.getCount() == 2);
        rows.setSelection(1);
        waitFor(activity, "2024/03/05");
        // The second reply has no atteemploymentTailist at all, which is the case under test.
        portal.reply(key, "{}");
        pickRange(range);
        // Waits until the server has seen the second range request, then settles so that its reply
        // has been applied before the check.
        StartSupport.waitUntil("the second reply", () -> portal.requests().stream().filter(r -> r.path.endsWith(key)).count() == 2);
        StartSupport.settle();
        assertFalse(shows(activity, "2024/03/05"));
    }

    /** Picks 2024/03/04 to 2024/03/05 in the range tab's date dialog. */
    private static void pickRange(View range) {
        // The calendar title opens a DatePickerDialog; the first pick sets the start date and the
        // second the end date.
        MaterialCalendarView calendar = range.findViewById(R.id.calendarView);
        for (int day = 4; day <= 5; day++) {
            calendar.getTitle().performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month argument is zero-based, so 2 is March.
            picker.updateDate(2024, 2, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Settling after each confirm lets the dialog's result be applied before the next
            // title click opens a fresh dialog, so getLatestDialog returns the new one.
            StartSupport.settle();
        }
    }

    /** The month's statistics, and a leave line opening that kind of leave only. */
    @Test
    public void statisticsOpenTheLeavesOfOneKind() {
        // The statistics payload is built with fastjson and wrapped in {"res":true,"data":...} as
        // the getAttStatis web service returns it.
        JSONObject data = new JSONObject();
        data.put("workDayCount", 21.5);
        data.put("atteemploymentlist", com.alibaba.fastjson.JSON.parseArray(
                "[{\"alt\":\"迟到\",\"exceptionCount\":\"2\",\"exceptionTypeId\":\"T1\"}]"));
        data.put("lavdetaillist", com.alibaba.fastjson.JSON.parseArray(
                "[{\"lavHldDesc\":\"事假\",\"lavCount\":1.5,\"lavTypeId\":\"B\"}]"));
        replyWebService(portal, "getAttStatis", "{\"res\":true,\"data\":" + data.toJSONString() + "}");
        // Two kinds of leave are returned, B and C; the drill-down for B must show only B.
        replyWebService(portal, "getEmpLavDetail", "{\"success\":true,\"Result\":["
                + "{\"lavHld\":\"B\",\"lavHldDesc\":\"事假\",\"lavDays\":\"1.5\",\"lavBegtime\":\"2024-03-04 08:00\"},"
                + "{\"lavHld\":\"C\",\"lavHldDesc\":\"病假\",\"lavDays\":\"2\",\"lavBegtime\":\"2024-03-11 08:00\"}]}");

        ChuqinActivity activity = open(ChuqinActivity.class);
        waitFor(activity, "21.5", "迟到", "事假");
        // webServiceBody parses the JSON the app sent to getAttStatis; dateType M asks for the
        // month's figures.
        assertEquals("M", webServiceBody(portal, "getAttStatis").getString("dateType"));
        assertEquals("F1234567", webServiceBody(portal, "getAttStatis").getString("empNo"));

        AttendanceSupport.tapText(activity, "事假");
        Intent detail = AttendanceSupport.waitForStart(activity);
        assertEquals(ChuqinExceptionActivity.class.getName(), detail.getComponent().getClassName());
        Activity leaves = StartSupport.open(detail);
        // lavDays 1.5 is shown with the 天 suffix.
        waitFor(leaves, "事假", "1.5天");
        assertFalse(shows(leaves, "病假"));
    }

    /** The month's overtime and the net total after shift swaps. */
    @Test
    public void monthlyOvertimeShowsTheNetTotal() {
        // The second time pair, 18:00 to 21:30 at 3.5 hours, is what the row and the total use;
        // the shift swap of 0.25 day is shown as 2.0H, so the net is 3.5 minus 2.0, which gives
        // 1.5H.
        portal.reply(AU + "queryOverTimeByEmpNoAndMonth.action", "{\"omsList90Dayslist\":[{\"wkDate\":\"2024-03-05T00:00:00\","
                + "\"bgTime1\":\"2024-03-05T18:00:00\",\"edTime1\":\"2024-03-05T21:00:00\",\"wkTimeNum1\":3,"
                + "\"bgTime2\":\"2024-03-05T18:00:00\",\"edTime2\":\"2024-03-05T21:30:00\",\"wkTimeNum2\":3.5,"
                + "\"sttNoDesc\":\"已核准\"}],\"lavdetaillist\":[{\"lavDays\":0.25}]}");
        Activity activity = open(WorkOvertimeActivity.class);
        waitFor(activity, "实报合计:1.5H = 实际加班时数 (3.5H)-调班时数(2.0H)", "03月05日", "18时00分~21时30分", "已核准");
        Calendar now = Calendar.getInstance();
        // The month is sent as its unpadded number, so March is month=3.
        assertTrue(query(portal.last(AU + "queryOverTimeByEmpNoAndMonth.action"))
                .contains("month=" + (now.get(Calendar.MONTH) + 1)));
    }
}

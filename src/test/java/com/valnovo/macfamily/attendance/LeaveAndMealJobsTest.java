/*
 * Covers the leave and meal screens against PortalServer: leave balances, the leave application
 * list, the leave form's reason rule, a form opened from a message, a month of meal-card spending
 * and a week of it by day. Several replies nest a JSON document as a string inside an outer
 * object, so the tests build the inner object first and put it in as text. Each test scripts its
 * replies before opening the screen and then checks shown texts and the bodies or queries the app
 * sent. setUp signs in on a fresh server, and tearDown stops it.
 */
package com.valnovo.macfamily.attendance;

import static com.valnovo.macfamily.attendance.AttendanceSupport.open;
import static com.valnovo.macfamily.attendance.AttendanceSupport.query;
import static com.valnovo.macfamily.attendance.AttendanceSupport.replyWebService;
import static com.valnovo.macfamily.attendance.AttendanceSupport.waitFor;
import static com.valnovo.macfamily.attendance.AttendanceSupport.webServiceBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.ApplyLeaveActivity;
import com.valnovo.macfamily.activity.ApplyLeaveDetailActivity;
import com.valnovo.macfamily.activity.FoodConsumptionActivity;
import com.valnovo.macfamily.activity.LeaveActivity;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Leave balances and applications, meal-card spending and monthly meal cost. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LeaveAndMealJobsTest {

    /**
     * Path prefix of the employee-search actions, which have their own paths instead of going
     * through the web-service call.
     */
    private static final String AU = "bcazj/au/employeeSearch_";

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("leave-token");
        AttendanceSupport.openMain();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** The balances of each kind of leave, and the list of my leave applications. */
    @Test
    public void leaveBalancesAndApplications() {
        JSONObject holiday = new JSONObject();
        holiday.put("annualLeaveDaysRights", 10);
        holiday.put("annualLeaveDaysSurplus", 4.5);
        // A right of -1 must be shown as 无, one of the texts waited for below; 10 and 4.5 are
        // shown as given.
        holiday.put("sickLeaveDaysRights", -1);
        JSONObject reply = new JSONObject();
        // employeeHoliday is put in as a JSON string, not as a nested object.
        reply.put("employeeHoliday", holiday.toJSONString());
        portal.reply(AU + "queryEmployeeHoliday.action", reply.toJSONString());
        portal.reply(AU + "queryLavDetailBetweenStartAndEndDate.action", "{\"lavdetaillist\":[]}");
        Activity balances = open(LeaveActivity.class);
        waitFor(balances, "10", "4.5", "无");
        // The leave-detail request must name the current year in its decoded query. The year is
        // read from the clock here, so the test holds in any year.
        assertTrue(query(portal.last(AU + "queryLavDetailBetweenStartAndEndDate.action"))
                .contains("year=" + Calendar.getInstance().get(Calendar.YEAR)));

        // formStatus 0 must be shown as 开立, which the wait below checks along with the form code
        // and leave name.
        replyWebService(portal, "queryLeave", "{\"Result\":{\"pageIndex\":1,\"list\":[{\"formCode\":\"QJ20240305001\","
                + "\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"leaveTotalName\":\"年休假\",\"formStatus\":\"0\","
                + "\"leaveStartTime\":\"2024-03-05 08:00\",\"leaveEndTime\":\"2024-03-05 17:00\"}]}}");
        Activity applications = open(ApplyLeaveActivity.class);
        waitFor(applications, "QJ20240305001", "年休假", "开立");
        // The leave list sends the employee number under the field user, not empNo.
        assertEquals("F1234567", webServiceBody(portal, "queryLeave").getString("user"));
    }

    /** The form's rule: a leave without a reason is not sent. */
    @Test
    public void leaveWithoutAReasonIsNotSent() {
        Activity form = open(ApplyLeaveDetailActivity.class);
        // settle lets the form finish its startup before the submit tap.
        StartSupport.settle();
        form.findViewById(R.id.detail_tijiao).performClick();
        // The toast is read straight after the click, so the reason check runs before anything is
        // sent.
        assertEquals("请填写请假事由！", ShadowToast.getTextOfLatestToast());
        // A null body proves processLeave was never called.
        assertNull(webServiceBody(portal, "processLeave"));
    }

    /** A leave form opened from a message, carrying an attachment group, opens and shows the form. */
    @Test
    public void leaveFormWithAttachmentsOpensFromAMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyLeaveDetailActivity.class);
        // The extra's key is the fragment's class name followed by LeaveApplyBStr.
        // leaveApplyStatus S must show as 审核中.
        intent.putExtra("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr",
                "{\"leaveFormNo\":\"QJ20240305001\",\"leaveReason\":\"家中有事\",\"affixGroupNo\":\"AG1\","
                + "\"leaveApplyStatus\":\"S\",\"leaveApplyBBList\":[{\"applyDays\":1}]}");
        Activity form = StartSupport.open(intent);
        waitFor(form, "家中有事", "审核中");
    }

    /** A month of meal-card spending with its total, and a week of it by day. */
    @Test
    public void mealCardSpending() {
        JSONObject mealMoney = new JSONObject();
        mealMoney.put("success", true);
        // Two card payments of 12.5 and 8.0 add up to 20.5, the total waited for below. Their
        // times around noon and evening are expected to be labelled 午餐 and 晚餐.
        mealMoney.put("Result", JSON.parseArray("[{\"WEEKDAY\":\"二\",\"CONSUMETYPE\":\"刷卡\",\"CONSUMEMONEY\":12.5,"
                + "\"CONSUMEPLACE\":\"一楼餐厅\",\"CONSUMETIME\":\"2024/03/05 12:10:00\"},{\"WEEKDAY\":\"二\",\"CONSUMETYPE\":\"刷卡\","
                + "\"CONSUMEMONEY\":8.0,\"CONSUMEPLACE\":\"二楼餐厅\",\"CONSUMETIME\":\"2024/03/05 18:30:00\"}]"));
        JSONObject reply = new JSONObject();
        // Like employeeHoliday, mealMoney is nested as a JSON string.
        reply.put("mealMoney", mealMoney.toJSONString());
        portal.reply(AU + "queryMealMoney.action", reply.toJSONString());
        Activity month = open(FoodConsumptionActivity.class);
        waitFor(month, "20.5", "午餐", "晚餐", "一楼餐厅");
        // The month query is sent as a JSON body carrying empNo.
        JSONObject sent = JSON.parseObject(portal.last(AU + "queryMealMoney.action").body());
        assertEquals("F1234567", sent.getString("empNo"));

        // The week reply lists days, each with its child payments. The wait checks the day, the
        // time and the amount in the screen's Chinese formats.
        portal.reply(AU + "queryPosXfdataByEmpNoAndDStartDateAndEndDate.action", "{\"days\":[{\"day\":\"2024-03-05T00:00:00\","
                + "\"child\":[{\"date\":\"2024-03-05T12:10:00\",\"money\":\"12.5\",\"xfusemoney\":12.5}]}]}");
        RepastActivity week = open(RepastActivity.class);
        // The week button sends the query that the reply above answers.
        week.findViewById(R.id.weekQueryBtn).performClick();
        waitFor(week, "03月05日", "12时10分", "12.5元");
    }
}

/*
 * Drives the punch-card exception screens against PortalServer. It covers the list of applications
 * and the detail form it opens, a new application with a picked photo, and the older form opened
 * from a message together with its save rule. Each test first scripts the server's replies, then
 * opens the screen, then waits for shown texts or recorded requests before asserting on the bodies
 * the app sent. setUp resets app state, starts a fresh server and stores a login before the main
 * screen opens. tearDown stops the server so each test starts clean.
 */
package com.valnovo.macfamily.attendance;

import static com.valnovo.macfamily.attendance.AttendanceSupport.open;
import static com.valnovo.macfamily.attendance.AttendanceSupport.replyWebService;
import static com.valnovo.macfamily.attendance.AttendanceSupport.waitFor;
import static com.valnovo.macfamily.attendance.AttendanceSupport.webServiceBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.CardExceptionApplyBActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyHActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Punch-card exception applications, and the rules of the older exception form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CardExceptionJobsTest {

    /**
     * A fresh server is started in setUp and stopped in tearDown, so replies never carry over
     * between tests.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // App state is reset before the server starts and the login is stored, so the main screen
        // opens signed in against this test's server.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("card-token");
        AttendanceSupport.openMain();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** The list of my applications opens one of them with its details. */
    @Test
    public void listOpensAnApplication() {
        // The list's Result holds one row. Its workDate, reasonDesc and statusName are the texts
        // waited for below, and the reason text is the one tapped.
        replyWebService(portal, "queryCardExceptionList", "{\"Result\":{\"list\":[{\"formCode\":\"CE0305\","
                + "\"batchFormCode\":\"B01\",\"empNo\":\"F1234567\",\"workDate\":\"2024/03/05\",\"reasonDesc\":\"忘记刷卡\","
                + "\"hwtDesc\":\"白班\",\"statusName\":\"审核中\",\"isDeal\":\"N\"}]}}");
        // The form asks for the details as a form post (name, bodyJson), answered by path.
        JSONObject detailReply = new JSONObject();
        detailReply.put("objects", "{\"Result\":{\"CardException\":{\"eaeno\":\"CE0305\","
                + "\"eaeemp\":\"F1234567\",\"empnam\":\"王小明\",\"ownerDept\":\"人力资源部\",\"dptno\":\"D100\","
                + "\"eaedate\":\"2024/03/05\",\"eaetype\":\"忘记刷卡\",\"eaecause\":\"门禁故障\"}}}");
        portal.reply(AttendanceSupport.WEB_SERVICE, detailReply.toJSONString());
        Activity list = open(CardExceptionApplyHActivity.class);
        waitFor(list, "2024/03/05", "忘记刷卡", "审核中");
        // The list call's bodyJson must carry the employee number whose applications are wanted.
        assertEquals("F1234567", webServiceBody(portal, "queryCardExceptionList").getString("empNo"));

        // Tapping the reason text climbs to its row, so this goes through the row's own click
        // handling instead of a view id.
        AttendanceSupport.tapText(list, "忘记刷卡");
        // The detail form is only started at this point, so its class is checked before
        // StartSupport.open builds it.
        Intent form = AttendanceSupport.waitForStart(list);
        assertEquals(CardExceptionApplyBActivity.class.getName(), form.getComponent().getClassName());
        Activity detail = StartSupport.open(form);
        waitFor(detail, "CE0305", "王小明", "门禁故障");
        // The detail request is a URL-encoded form post. It is decoded before searching for its
        // name field and for the flowno, which must equal the tapped row's formCode.
        String sent = URLDecoder.decode(portal.last(AttendanceSupport.WEB_SERVICE).body(), StandardCharsets.UTF_8);
        assertTrue(sent.contains("name=queryCardExceptionDetail") && sent.contains("\"flowno\":\"CE0305\""));
    }

    /** A new application with a date, a reason, a picked shift, a remark and a picked photo is uploaded and sent to the workflow. */
    @Test
    public void newApplicationUploadsThePhotoAndIsSent() throws Exception {
        // An empty list leaves the list screen with no rows; only its new-application menu item is
        // used.
        replyWebService(portal, "queryCardExceptionList", "{\"Result\":{\"list\":[]}}");
        // The first reason, shift and approver here are the entries picked below. That is why
        // codeid 47974 and clsNo A01 are the values the submission must carry.
        replyWebService(portal, "getBaseCode", "{\"Result\":[{\"codeid\":\"47974\",\"codedesc\":\"实际班别与排班不符\"}]}");
        replyWebService(portal, "getAtteworkclass", "{\"Result\":[{\"clsNo\":\"A01\",\"clsCname\":\"白班\"}]}");
        replyWebService(portal, "getSignNodeApprove", "{\"data\":{\"strFormCode\":\"F1355\",\"strID\":\"S7\","
                + "\"list\":[{\"emp_No\":\"M001\",\"aPPROVE_LEVEL\":\"主管\",\"emp_Name\":\"李主管\"}],\"per\":[]}}");
        // The upload is a form post (name, bodyJson), answered by path.
        JSONObject uploaded = new JSONObject();
        uploaded.put("objects", "{\"Result\":\"ATT-9\"}");
        portal.reply(AttendanceSupport.WEB_SERVICE, uploaded.toJSONString());
        replyWebService(portal, "processAttException", "{\"success\":true}");
        Activity list = open(CardExceptionApplyHActivity.class);
        // The menu item starts the new form rather than opening it, so the started intent is
        // waited for and then opened.
        shadowOf(list).clickMenuItem(R.id.menu_item_new_qingjia);
        Activity form = StartSupport.open(AttendanceSupport.waitForStart(list));
        // The approver line appears only after getSignNodeApprove is answered. Waiting for it
        // means the form's startup calls are done.
        waitFor(form, "主管: 李主管");

        form.findViewById(R.id.select_day_in_box).performClick();
        // The day picker's positive button accepts the day it already shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.select_reason_in_box).performClick();
        // Item 0 is the only reason getBaseCode returned, so its codeid is the one sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        form.findViewById(R.id.select_class_in_box).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.other_desc)).setText("卡片遗失");
        RecyclerView photos = form.findViewById(R.id.upload_image);
        // The photo grid's first cell opens a popup, and the popup's gallery entry starts the
        // photo picker whose intent is answered below.
        photos.getChildAt(0).findViewById(R.id.filePhoto).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tuku).performClick();
        // A three-byte temporary file gives the picker result a real path to upload.
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The path is handed back under SELECTED_PHOTOS, the extra this form's picker result is
        // read from.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(form).receiveResult(AttendanceSupport.waitForStart(form), Activity.RESULT_OK, picked);
        // The upload is a form post named attachmentUpload. Its answer ATT-9 must be in place
        // before submitting, and settle lets the form take it in.
        StartSupport.waitUntil("the upload", () -> portal.last(AttendanceSupport.WEB_SERVICE).body().contains("name=attachmentUpload"));
        StartSupport.settle();

        form.findViewById(R.id.submit_btn).performClick();
        // The submission is polled for by name, because the upload and the other calls share the
        // same path.
        StartSupport.waitUntil("the application", () -> webServiceBody(portal, "processAttException") != null);
        JSONObject sent = webServiceBody(portal, "processAttException");
        // The attachment id sent is the one the upload reply returned, which ties the submission
        // to the uploaded photo.
        assertEquals("ATT-9", sent.getString("attachmentId"));
        assertEquals("47974", sent.getString("unusualReason"));
        assertEquals("A01", sent.getString("actualWorktime"));
        // No work area was picked, so the field is sent as an empty string and is not left out.
        assertEquals("", sent.getString("actualWorkarea"));
        assertEquals("卡片遗失", sent.getString("otherDesc"));
        assertEquals("F1234567", sent.getString("empNo"));
    }

    /** The form a message opens: saving without the actual work time fails its rule. */
    @Test
    public void formFromAMessageNeedsTheActualTime() {
        // The hint is answered by a plain path reply, and its text is the first thing the form
        // must show.
        portal.reply("bcazj/au/queryPageHintByAppKeyPath.action", "{\"pageHint\":{\"hint\":\"每月上班异常限两次\"}}");
        Activity form = openFormFromAMessage();
        waitFor(form, "每月上班异常限两次", "上班未刷卡", "08:00~17:00");

        // The actual time is still blank when save is clicked.
        form.findViewById(R.id.apply_save_btn).performClick();
        // The toast is checked straight after the click, so the rule is applied before any request
        // could start.
        assertEquals("实际时间不能为空", ShadowToast.getTextOfLatestToast());
        // A null last request proves the insert call never went out.
        assertNull(portal.last("bcazj/hr/CardExceptApply_insertCardExcept.action"));
    }

    /** The form a message opens: the reason the user types is the one saved (insertCardExcept's cardExcept.exceptionReason). */
    @Test
    public void formFromAMessageSavesTheTypedReason() {
        // The insert reply hands back an application number so the save can complete.
        portal.reply("bcazj/hr/CardExceptApply_insertCardExcept.action", "{\"cardExcept\":{\"cardExceptApplyNo\":\"KY1\"}}");
        Activity form = openFormFromAMessage();
        waitFor(form, "上班未刷卡", "08:00~17:00");

        ((TextView) form.findViewById(R.id.card_exception_actual_work_time)).setText("2024年03月05日 08时05分");
        ((EditText) form.findViewById(R.id.card_exception_reason)).setText("门禁故障未能刷卡");
        form.findViewById(R.id.apply_save_btn).performClick();
        StartSupport.waitUntil("the save", () -> portal.last("bcazj/hr/CardExceptApply_insertCardExcept.action") != null);
        // Unlike the web-service calls, the insert body is plain JSON that holds a cardExcept
        // object.
        JSONObject sent = JSON.parseObject(portal.last("bcazj/hr/CardExceptApply_insertCardExcept.action").body());
        // The typed reason must reach cardExcept.exceptionReason unchanged.
        assertEquals("门禁故障未能刷卡", sent.getJSONObject("cardExcept").getString("exceptionReason"));
    }

    /** Opens the form that a message about a missed clock-in on 2024-03-05 opens, for the signed-in employee. */
    private Activity openFormFromAMessage() {
        // The form asks for the employee's details and the exception count as it opens, so both
        // are answered before it starts.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", "{\"emp\":{\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"deptNo\":\"D100\"}}");
        portal.reply("bcazj/hr/CardExceptApply_queryCardExceptCount.action", "{\"exceptCount\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardExceptionApplyBActivity.class);
        // The message's record reaches the form as a JSON string extra under the key
        // CardExceptionApplyBFragment. Its exceptionTypeDesc and workidDesc are the texts the
        // tests wait to see.
        intent.putExtra("CardExceptionApplyBFragment", "{\"exceptionDate\":\"2024-03-05T00:00:00\","
                + "\"exceptionTypeNo\":\"U\",\"exceptionTypeDesc\":\"上班未刷卡\",\"workidDesc\":\"08:00~17:00\"}");
        return StartSupport.open(intent);
    }
}

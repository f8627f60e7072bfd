package com.valnovo.macfamily.attendance;

import static com.valnovo.macfamily.attendance.AttendanceSupport.open;
import static com.valnovo.macfamily.attendance.AttendanceSupport.replyWebService;
import static com.valnovo.macfamily.attendance.AttendanceSupport.waitFor;
import static com.valnovo.macfamily.attendance.AttendanceSupport.webServiceBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Job C3: punch-card exception applications, and the rules of the older exception form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CardExceptionJobsTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("card-token");
        AttendanceSupport.openMain();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** C3: the list of my applications opens one of them with its details. */
    @Test
    public void listOpensAnApplication() {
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
        assertEquals("F1234567", webServiceBody(portal, "queryCardExceptionList").getString("empNo"));

        AttendanceSupport.tapText(list, "忘记刷卡");
        Intent form = AttendanceSupport.waitForStart(list);
        assertEquals(CardExceptionApplyBActivity.class.getName(), form.getComponent().getClassName());
        Activity detail = StartSupport.open(form);
        waitFor(detail, "CE0305", "王小明", "门禁故障");
        String sent = URLDecoder.decode(portal.last(AttendanceSupport.WEB_SERVICE).body(), StandardCharsets.UTF_8);
        assertTrue(sent.contains("name=queryCardExceptionDetail") && sent.contains("\"flowno\":\"CE0305\""));
    }

    /** The form a message opens: saving without the actual work time fails its rule. */
    @Test
    public void formFromAMessageNeedsTheActualTime() {
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", "{\"emp\":{\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"deptNo\":\"D100\"}}");
        portal.reply("bcazj/hr/CardExceptApply_queryCardExceptCount.action", "{\"exceptCount\":0}");
        portal.reply("bcazj/au/queryPageHintByAppKeyPath.action", "{\"pageHint\":{\"hint\":\"每月上班异常限两次\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardExceptionApplyBActivity.class);
        intent.putExtra("CardExceptionApplyBFragment", "{\"exceptionDate\":\"2024-03-05T00:00:00\","
                + "\"exceptionTypeNo\":\"U\",\"exceptionTypeDesc\":\"上班未刷卡\",\"workidDesc\":\"08:00~17:00\"}");
        Activity form = StartSupport.open(intent);
        waitFor(form, "每月上班异常限两次", "上班未刷卡", "08:00~17:00");

        form.findViewById(R.id.apply_save_btn).performClick();
        assertEquals("实际时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(portal.last("bcazj/hr/CardExceptApply_insertCardExcept.action"));
    }
}
